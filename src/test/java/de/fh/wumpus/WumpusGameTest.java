/*
 * Plays Hunt the Wumpus on the running server with a ScriptedHunterAgent and checks percepts,
 * effects, score and turns; the last test moves a Wumpus directly on a served level. play serves
 * the given level unless the test already served a game that isn't running. It then connects the
 * hunter, waits until it is listed and starts. endGame runs after each test.
 */
package de.fh.wumpus;

import static de.fh.kiServer.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.util.Vector2;
import de.fh.wumpus.enums.HunterAction;
import de.fh.wumpus.enums.HunterActionEffect;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusActionEffect;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Hunt the Wumpus through the real server with a HunterAgent on loopback.
 */
public class WumpusGameTest {

	private WumpusGame game;

	@BeforeAll
	static void fx() {
		startFx();
	}

	@AfterEach
	void end() {
		endGame(game);
	}

	private ScriptedHunterAgent play(String level, HunterAction... actions) {
		// A fresh test instance has no game, so a level is served; tests that serve first and pass
		// null reuse that game, e.g. after changing its config.
		if (game == null || game.isRunning())
			game = serve(new WumpusGame(), level);
		game.getWumpusConfig().setShowShootAnimation(false);
		ScriptedHunterAgent hunter = new ScriptedHunterAgent("hunter", actions);
		connect(hunter);
		waitUntil(() -> game.getNonBotPlayerNames().size() == 1, "the hunter to connect");
		game.start();
		return hunter;
	}

	@Test
	void hunterGrabsGoldAndFallsIntoAPit() throws Exception {
		// Gold is at (2,1), a pit at (4,1) and a passive wumpus at (5,1); the hunter steps onto
		// the gold, grabs, moves to (3,1) beside the pit, then steps in.
		ScriptedHunterAgent hunter = play("V3.0 7 3\ngold\n"
				+ "W W W W W W W \n"
				+ "W E G E P E W \n"
				+ "W W W W W W W \n"
				+ "sp:1,1,,direction:EAST\nsp:5,1,wumpus_passive,direction:WEST\n",
				HunterAction.GO_FORWARD, HunterAction.GRAB, HunterAction.GO_FORWARD, HunterAction.GO_FORWARD);
		WumpusGameResult result = hunter.result.get(20, TimeUnit.SECONDS);

		HunterStartInfo startInfo = hunter.startInfo.get();
		assertEquals(1000, startInfo.getScore());
		assertEquals(new Vector2(1, 1), startInfo.getStartPosition());
		// Percept i and effect i follow action i - 1, so percept 1 is on the gold and effect 2
		// answers the grab.
		assertFalse(hunter.percepts.get(0).isGlitter());
		assertTrue(hunter.percepts.get(1).isGlitter());
		assertEquals(HunterActionEffect.GOLD_FOUND, hunter.effects.get(2));
		assertFalse(hunter.percepts.get(2).isBreeze());
		assertTrue(hunter.percepts.get(3).isBreeze());
		// Falling into the pit ends the game after 4 turns with score 0, down from the 1000 given
		// at start.
		assertEquals(4, result.getTurns());
		assertEquals(0, result.getScore());
	}

	@Test
	void shootingAWumpusMakesItScreamAndScores() throws Exception {
		game = serve(new WumpusGame(), "V3.0 7 3\nshoot\n"
				+ "W W W W W W W \n"
				+ "W E E E E E W \n"
				+ "W W W W W W W \n"
				+ "sp:1,1,,direction:EAST\nsp:4,1,wumpus_passive,direction:WEST\n");
		// The wumpus at (4,1) is three tiles east, so the radar reports 3 and there is no stench;
		// the shot kills it and the grab finds nothing.
		ScriptedHunterAgent hunter = play(null, HunterAction.WAIT, HunterAction.SHOOT, HunterAction.GRAB);
		// With the queue empty the hunter only waits, so the test ends the game itself: it waits
		// for a fifth percept, pauses, and computes the result.
		waitUntil(() -> hunter.percepts.size() > 4, "the hunter to wait");
		game.pause();
		Thread.sleep(300);
		WumpusGameResult result = game.calcResult();

		assertEquals(3, hunter.percepts.get(0).getWumpusStenchRadar().values().iterator().next());
		assertFalse(hunter.percepts.get(0).isStench());
		assertFalse(hunter.percepts.get(1).isScream());
		assertEquals(HunterActionEffect.WUMPUS_KILLED, hunter.effects.get(2));
		assertTrue(hunter.percepts.get(2).isScream());
		assertTrue(hunter.percepts.get(2).getWumpusStenchRadar().isEmpty());
		assertEquals(HunterActionEffect.NOTHING_TO_GRAB, hunter.effects.get(3));
		// Turns and score come from the same result, so the check holds however many turns passed
		// before the pause.
		assertEquals(1000 - result.getTurns() - 9 + 100, result.getScore());
	}

	@Test
	void configuredShotsAndAWumpusThatEatsTheHunter() throws Exception {
		game = serve(new WumpusGame(), "V3.0 6 3\neaten\n"
				+ "W W W W W W \n"
				+ "W E E E E W \n"
				+ "W W W W W W \n"
				+ "sp:1,1,,direction:EAST\nsp:3,1,wumpus_passive,direction:WEST\n");
		// The old shot count is written back in finally.
		int shots = game.getWumpusConfig().getShots();
		game.getWumpusConfig().setShots(0);
		try {
			// With no shots, SHOOT answers NO_MORE_SHOOTS. The step to (2,1) brings stench from
			// the wumpus at (3,1), and the next step runs into it on turn 3, leaving score 0.
			ScriptedHunterAgent hunter = play(null, HunterAction.SHOOT, HunterAction.GO_FORWARD, HunterAction.GO_FORWARD);
			WumpusGameResult result = hunter.result.get(20, TimeUnit.SECONDS);

			assertEquals(0, hunter.startInfo.get().getShots());
			assertEquals(HunterActionEffect.NO_MORE_SHOOTS, hunter.effects.get(1));
			assertFalse(hunter.percepts.get(1).isStench());
			assertTrue(hunter.percepts.get(2).isStench());
			assertEquals(3, result.getTurns());
			assertEquals(0, result.getScore());
		} finally {
			game.getWumpusConfig().setShots(shots);
		}
	}

	@Test
	void aHunterThatQuitsGetsItsResult() throws Exception {
		ScriptedHunterAgent hunter = play("V3.0 5 3\nquit\n"
				+ "W W W W W \n"
				+ "W E E E W \n"
				+ "W W W W W \n"
				+ "sp:1,1,,direction:EAST\n", HunterAction.QUIT_GAME);
		WumpusGameResult result = hunter.result.get(20, TimeUnit.SECONDS);

		// Quitting as the first action ends the game after one turn and one percept.
		assertEquals(1, result.getTurns());
		assertEquals(1, hunter.percepts.size());
	}

	@Test
	void aWumpusThatGoesForwardIntoAWallBumpsIntoIt() {
		game = serve(new WumpusGame(), "V3.0 4 3\nwall\n"
				+ "W W W W \n"
				+ "W E E W \n"
				+ "W W W W \n");
		// The Wumpus is built straight onto the served level with null as its last argument,
		// facing the border wall at x = 0; no game is started.
		Wumpus wumpus = new Wumpus(1, 1, game.getLevel(), null);
		wumpus.setDir(Direction.WEST);

		assertEquals(WumpusActionEffect.BUMPED_INTO_WALL, wumpus.act(WumpusAction.GO_FORWARD));
		assertEquals(1, wumpus.getX());
		// The wall tile stays free of any entity.
		assertNull(game.getLevel().getTileAt(0, 1).getEntity());
	}
}
