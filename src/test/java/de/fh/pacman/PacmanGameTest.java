/*
 * Plays Pacman on the running server by two routes: a ScriptedPacmanAgent, and raw sockets
 * speaking the byte protocol on the byte port. Each test serves a level string, connects its
 * clients, waits until the player manager lists them, then starts the game and reads what comes
 * back; endGame runs after each test on the game it served. A level string has a size line, a
 * name, one row of tile codes per y, then one sp: line per start position giving x, y, an optional
 * name or bot type, and a direction.
 */
package de.fh.pacman;

import static de.fh.kiServer.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.game.Player;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Pacman through the real server: a Java agent and JSON clients on loopback (J1, G1, C1, C3).
 */
public class PacmanGameTest {

	/**
	 * Three dots at x = 2..4 lie east of the start at (1,1), so three GO_EAST moves eat them all
	 * and leave Pacman at x = 4.
	 */
	static final String THREE_DOTS = "V3.0 7 4\nthree dots\n"
			+ "W W W W W W W \n"
			+ "W E D D D E W \n"
			+ "W E E E E E W \n"
			+ "W W W W W W W \n"
			+ "sp:1,1,,direction:EAST\n";

	/**
	 * The second start position names a bot type, which puts a passive ghost at (3,1) just past
	 * the power pill at (2,1).
	 */
	static final String PILL_AND_GHOST = "V3.0 7 3\npill and ghost\n"
			+ "W W W W W W W \n"
			+ "W E PP E D E W \n"
			+ "W W W W W W W \n"
			+ "sp:1,1,,direction:EAST\n"
			+ "sp:3,1,GHOST_PASSIVE,direction:WEST\n";

	private PacmanGame game;

	@BeforeAll
	static void fx() {
		startFx();
	}

	@AfterEach
	void end() {
		endGame(game);
	}

	@Test
	void javaAgentPlaysAGameToItsResult() throws Exception {
		game = serve(new PacmanGame(), THREE_DOTS);
		ScriptedPacmanAgent agent = new ScriptedPacmanAgent("javaAgent", PacmanAction.GO_EAST, PacmanAction.GO_EAST, PacmanAction.GO_EAST);
		connect(agent);
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent to connect");

		game.start();
		// Waits at most 20 seconds; a result that never comes fails with a TimeoutException
		// instead of hanging.
		PacmanGameResult result = agent.result.get(20, TimeUnit.SECONDS);

		PacmanStartInfo startInfo = agent.startInfo.get();
		assertEquals(1, startInfo.getStartX());
		assertEquals(1, startInfo.getStartY());
		assertEquals(List.of(PacmanActionEffect.ATE_DOT, PacmanActionEffect.ATE_DOT, PacmanActionEffect.ATE_DOT), agent.effects);
		// Turns count from 0: the third percept carries turn 2, and the result reports 3 turns.
		assertEquals(2, agent.percepts.get(2).getTurn());
		assertEquals(0, result.getRemainingDots());
		assertEquals(3, result.getTurns());
		assertEquals(4, result.getLastPercept().getPosition().getX());
	}

	@Test
	void jsonClientIsAcceptedAndItsActionMovesPacman() throws Exception {
		game = serve(new PacmanGame(), PILL_AND_GHOST);
		try (JsonClient client = new JsonClient("jsonClient", "PacmanAgent")) {
			waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the JSON client to connect");

			game.start();
			client.readUntil("STARTING_GAME");
			// readUntil passes over every message without the text, so the messages in between are
			// skipped.
			assertTrue(client.readUntil("PacmanStartInfo").contains("\"startX\":1"));
			String percept = client.readUntil("PacmanPercept");
			assertTrue(percept.contains("\"position\":{\"x\":1,\"y\":1}"), percept);
			// a message of 1024 bytes: its exponent has two digits
			client.send("[\"GO_EAST\"]", 10);
			assertTrue(client.readUntil("PacmanActionEffect").contains("ATE_POWERPILL"));
			assertTrue(client.readUntil("PacmanPercept").contains("\"position\":{\"x\":2,\"y\":1}"));
			// Back to 256 bytes. The second step lands on the ghost at (3,1), and the effect is
			// ATE_GHOST.
			client.send("[\"GO_EAST\"]", 8);
			assertTrue(client.readUntil("PacmanActionEffect").contains("ATE_GHOST"));
			assertTrue(client.readUntil("PacmanPercept").contains("\"dead\":true"));
		}
	}

	@Test
	void takenNamesAndUnsupportedAgentsAreRefusedAndKickedClientsToldSo() throws Exception {
		game = serve(new PacmanGame(), THREE_DOTS);
		// The second client reuses the name player, and the third asks for an agent class this
		// game does not take.
		try (JsonClient first = new JsonClient("player", "PacmanAgent");
				JsonClient sameName = new JsonClient("player", "PacmanAgent");
				JsonClient wumpusHunter = new JsonClient("hunter", "WumpusHunterAgent");
				JsonClient ghost = new JsonClient("ghost", "GhostAgent")) {
			// A text the server never sends makes readUntil return only when the connection ends,
			// so "" means the server closed it.
			assertEquals("", sameName.readUntil("never sent"));
			assertEquals("", wumpusHunter.readUntil("never sent"));
			waitUntil(() -> game.getPlayerManager().getPlayers().size() == 2, "two players");
			// Only the first client and the GhostAgent client are accepted.
			assertEquals(List.of("player", "ghost"), game.getNonBotPlayerNames());

			Player player = game.getPlayerManager().getPlayers().get(0);
			// A kicked client gets a DISCONNECTED message; kickAllPlayers does the same for the
			// rest.
			game.getPlayerManager().kickPlayer(player);
			assertTrue(first.readUntil("DISCONNECTED").contains("DISCONNECTED"));
			game.getPlayerManager().kickAllPlayers();
			assertTrue(ghost.readUntil("DISCONNECTED").contains("DISCONNECTED"));
			assertTrue(game.getPlayerManager().isEmpty());
		}
	}

	/**
	 * A client speaking the byte protocol: a power of two as its exponent in digits, then that many bytes.
	 */
	static class JsonClient implements AutoCloseable {
		private final Socket socket;
		private final InputStream in;

		/**
		 * Connects on loopback and sends the handshake at once: name, agent class and JSON data
		 * format, padded to 2^8 = 256 bytes.
		 */
		JsonClient(String name, String agentClass) throws IOException {
			socket = new Socket("localhost", bytePort());
			// A read that waits 20 seconds throws SocketTimeoutException, an IOException, so a
			// silent server fails the test.
			socket.setSoTimeout(20000);
			in = socket.getInputStream();
			send("{\n\t\"name\":\"" + name + "\",\n\t\"agentClass\":\"" + agentClass + "\",\n\t\"dataformat\":\"JSON\"\n}", 8);
		}

		void send(String json, int exponent) throws IOException {
			// Arrays.copyOf pads with zero bytes up to 2^exponent, e.g. 1024 bytes for exponent
			// 10; a longer JSON would be cut off.
			byte[] message = Arrays.copyOf(json.getBytes(StandardCharsets.UTF_8), 1 << exponent);
			// The exponent goes out as bare ASCII digits with no separator. The reader stops at
			// the first non-digit, so the JSON must not start with a digit.
			socket.getOutputStream().write(Integer.toString(exponent).getBytes(StandardCharsets.US_ASCII));
			socket.getOutputStream().write(message);
			socket.getOutputStream().flush();
		}

		/** Reads messages until one contains the text; returns it, or "" when the server closed the connection. */
		String readUntil(String text) throws IOException {
			while (true) {
				// -1 means the server closed the stream.
				int b = in.read();
				if (b == -1)
					return "";
				StringBuilder exponent = new StringBuilder();
				// Digits are collected up to the first non-digit byte, which already belongs to
				// the message.
				while (Character.isDigit(b)) {
					exponent.append((char) b);
					b = in.read();
				}
				// An empty digit run would make parseInt throw NumberFormatException.
				byte[] message = new byte[1 << Integer.parseInt(exponent.toString())];
				// The byte that ended the exponent is the message's first byte, so only length - 1
				// more are read.
				message[0] = (byte) b;
				// readNBytes returns fewer bytes only at end of stream, which is treated as a
				// closed connection.
				if (in.readNBytes(message, 1, message.length - 1) < message.length - 1)
					return "";
				// trim drops the zero padding, as String.trim removes every character up to
				// U+0020.
				String json = new String(message, StandardCharsets.UTF_8).trim();
				if (json.contains(text))
					return json;
			}
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
