package de.fh.kiServer;

import static org.junit.jupiter.api.Assertions.fail;

import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.game.Game;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.networking.GameServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javafx.application.Platform;

/**
 * Runs the real server for a game on loopback, with the JavaFX toolkit started.
 */
public final class ServerTestSupport {

	private ServerTestSupport() {}

	/**
	 * Several test classes call this. A second Platform.startup throws IllegalStateException,
	 * which is ignored here.
	 */
	public static void startFx() {
		try {
			Platform.startup(() -> {});
			// Keeps the toolkit alive after the tests close their last window; without this, later
			// FX calls would find it exited.
			Platform.setImplicitExit(false);
		} catch (IllegalStateException e) {
			// already started
		}
	}

	/** Loads the level text through the game's parser and lets the server accept clients for the game. */
	public static <G extends GridBasedGame> G serve(G game, String levelText) {
		game.getLevelManager().newLevel(game.getLevelParser().levelFromString(levelText));
		// No pause between turns, so games finish quickly.
		game.setSleepTime(0);
		GameServer.getInstance().startClientConnector(game);
		return game;
	}

	public static int objectPort() {
		return GameServer.getInstance().getConfig().getPortOC();
	}

	public static int bytePort() {
		return GameServer.getInstance().getConfig().getPortBC();
	}

	/** Starts the agent as its program does, in a thread of its own. */
	public static void connect(Agent agent) {
		Thread thread = new Thread(() -> Agent.start(agent, "localhost", objectPort()));
		// Daemon, so an agent still blocked on the socket does not keep the JVM alive after the
		// tests.
		thread.setDaemon(true);
		thread.start();
	}

	public static void waitUntil(BooleanSupplier condition, String what) {
		// Polls every 20 ms and fails after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				fail(e);
			}
		}
	}

	/** Stops the game and closes every connection, so the next test starts with no clients. */
	public static void endGame(Game game) {
		game.stop();
		GameServer.getInstance().closeAllConnections();
	}

	/** Runs the supplier in the JavaFX thread and returns its value. */
	public static <T> T onFx(Supplier<T> supplier) throws InterruptedException {
		AtomicReference<T> value = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		// runLater returns at once. The latch makes the caller wait, and a throwable is handed
		// back to fail in the test thread.
		Platform.runLater(() -> {
			try {
				value.set(supplier.get());
			} catch (Throwable t) {
				error.set(t);
			}
			// Counted down after the catch, so the latch is released even when the supplier
			// throws.
			done.countDown();
		});
		if (!done.await(20, TimeUnit.SECONDS))
			fail("JavaFX thread did not answer");
		if (error.get() != null)
			fail(error.get());
		return value.get();
	}
}
