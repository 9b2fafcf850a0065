/*
 * Checks Pacman's rules by playing short levels on the running server against ghost bots or a
 * scripted ghost agent. play serves a level, connects one ScriptedPacmanAgent, starts once it is
 * listed and waits up to 20 seconds for its result; tests with more players or changed settings go
 * through those steps themselves. endGame runs after each test on the game last served.
 */
package de.fh.pacman;

import static de.fh.kiServer.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.agents.GameStoppedException;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules of Pacman, played by a scripted agent against ghost bots on the real server.
 */
public class PacmanRulesTest {

	private PacmanGame game;

	@BeforeAll
	static void fx() {
		startFx();
	}

	@AfterEach
	void end() {
		endGame(game);
	}

	private PacmanGameResult play(String level, ScriptedPacmanAgent agent) throws Exception {
		game = serve(new PacmanGame(), level);
		connect(agent);
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent to connect");
		game.start();
		return agent.result.get(20, TimeUnit.SECONDS);
	}

	@Test
	void powerPillMakesGhostsEdibleAndAnEatenGhostRespawns() throws Exception {
		// The pill is at (2,1), the ghost at (4,1) and the dot at (7,1). Five steps east give
		// pill, empty, ghost, empty, empty, and both waits also report MOVED_ON_EMPTY_TILE.
		ScriptedPacmanAgent agent = new ScriptedPacmanAgent("scripted", PacmanAction.GO_EAST, PacmanAction.GO_EAST,
				PacmanAction.GO_EAST, PacmanAction.GO_EAST, PacmanAction.GO_EAST, PacmanAction.WAIT, PacmanAction.WAIT);
		PacmanGameResult result = play("V3.0 9 3\npill\n"
				+ "W W W W W W W W W \n"
				+ "W E PP E E E E D W \n"
				+ "W W W W W W W W W \n"
				+ "sp:1,1,,direction:EAST\n"
				+ "sp:4,1,GHOST_PASSIVE,direction:WEST\n", agent);

		assertEquals(List.of(PacmanActionEffect.ATE_POWERPILL, PacmanActionEffect.MOVED_ON_EMPTY_TILE,
				PacmanActionEffect.ATE_GHOST, PacmanActionEffect.MOVED_ON_EMPTY_TILE, PacmanActionEffect.MOVED_ON_EMPTY_TILE,
				PacmanActionEffect.MOVED_ON_EMPTY_TILE, PacmanActionEffect.MOVED_ON_EMPTY_TILE), agent.effects);
		// Percept 1 follows the pill, so the ghost's pill timer runs; percept 3 follows eating it,
		// so the ghost is dead.
		GhostInfo edible = agent.percepts.get(1).getGhostInfos().get(0);
		assertTrue(edible.getPillTimer() > 0);
		GhostInfo eaten = agent.percepts.get(3).getGhostInfos().get(0);
		assertTrue(eaten.isDead());
		// By the last percept the ghost is back at its start x = 4 and no longer edible.
		GhostInfo respawned = result.getLastPercept().getGhostInfos().get(0);
		assertFalse(respawned.isDead());
		assertEquals(4, respawned.getPos().getX());
		assertEquals(0, respawned.getPillTimer());
	}

	@Test
	void aGhostEatsPacmanWithoutPowerPillAndTheGameEnds() throws Exception {
		ScriptedPacmanAgent agent = new ScriptedPacmanAgent("scripted", PacmanAction.GO_EAST, PacmanAction.GO_EAST, PacmanAction.GO_EAST);
		// The first move reaches (2,1), beside the passive ghost at (3,1). Only that move's effect
		// arrives, the game ends after 2 turns, and the dot at (4,1) is left.
		PacmanGameResult result = play("V3.0 6 3\nghost\n"
				+ "W W W W W W \n"
				+ "W E E E D W \n"
				+ "W W W W W W \n"
				+ "sp:1,1,,direction:EAST\n"
				+ "sp:3,1,GHOST_PASSIVE,direction:WEST\n", agent);

		assertEquals(List.of(PacmanActionEffect.MOVED_ON_EMPTY_TILE), agent.effects);
		assertEquals(2, result.getTurns());
		assertEquals(1, result.getRemainingDots());
	}

	@Test
	void aGhostAgentEatsPacmanAndAnEnclosedGhostBotWaits() throws Exception {
		// Named start positions place the agents: pacman at (1,1), the ghost agent at (3,1), and a
		// GHOST_EAGER bot at (5,1) boxed in by walls at x = 4 and x = 6.
		game = serve(new PacmanGame(), "V3.0 9 3\nghost agent\n"
				+ "W W W W W W W W W \n"
				+ "W E E E W E W D W \n"
				+ "W W W W W W W W W \n"
				+ "sp:1,1,pacman,direction:EAST\n"
				+ "sp:3,1,ghost,direction:WEST\n"
				+ "sp:5,1,GHOST_EAGER,direction:EAST\n");
		ScriptedPacmanAgent pacman = new ScriptedPacmanAgent("pacman", PacmanAction.WAIT, PacmanAction.WAIT, PacmanAction.WAIT);
		connect(pacman);
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "pacman to connect");
		GhostAgent ghost = new GhostAgent();
		connect(ghost);
		waitUntil(() -> game.getPlayerManager().getPlayers().size() == 2, "the ghost to connect");
		game.start();
		ghost.result.get(20, TimeUnit.SECONDS);

		// Two steps west take the ghost from x = 3 to 2, then onto Pacman at 1.
		assertEquals(List.of(GhostActionEffect.MOVED_ON_TILE, GhostActionEffect.ATE_PACMAN), ghost.effects);
		// The bot is counted as a player next to the two agents.
		assertEquals(3, game.getPlayerManager().getPlayers().size());
	}

	/** A ghost agent that goes west twice, then quits. */
	public static class GhostAgent extends Agent {
		final List<GhostActionEffect> effects = new LinkedList<>();
		final CompletableFuture<PacmanGameResult> result = new CompletableFuture<>();

		public GhostAgent() {
			super("ghost");
		}

		/**
		 * Messages other than percepts, effects and the result, such as start info, are read and
		 * dropped.
		 */
		@Override
		protected void run() throws NoDataReceivedException, GameStoppedException {
			while (true) {
				Object data = receiveData();
				if (data instanceof GhostPercept) {
					// The effect count drives the script: GO_WEST while fewer than two effects
					// have come back, then QUIT_GAME.
					sendData(effects.size() < 2 ? GhostAction.GO_WEST : GhostAction.QUIT_GAME);
				} else if (data instanceof GhostActionEffect) {
					effects.add((GhostActionEffect) data);
				} else if (data instanceof PacmanGameResult) {
					result.complete((PacmanGameResult) data);
					return;
				}
			}
		}

		@Override
		protected Config agentConfig() {
			Config config = new Config();
			config.set("name", name);
			// Names the ghost side in the handshake, the same agentClass key the JSON clients
			// send.
			config.set("agentClass", "GhostAgent");
			return config;
		}
	}

	@Test
	void wallsStopPacmanAndQuittingOrMaxTurnsEndTheGame() throws Exception {
		String level = "V3.0 5 3\nwall\n"
				+ "W W W W W \n"
				+ "W E E D W \n"
				+ "W W W W W \n"
				+ "sp:1,1,,direction:EAST\n";
		// GO_NORTH from (1,1) hits the border, QUIT_GAME ends the game on turn 2, and GO_EAST is
		// never sent.
		ScriptedPacmanAgent quitting = new ScriptedPacmanAgent("quitting", PacmanAction.GO_NORTH, PacmanAction.QUIT_GAME, PacmanAction.GO_EAST);
		PacmanGameResult quit = play(level, quitting);
		// Quitting brings no effect, so only the bump is recorded.
		assertEquals(List.of(PacmanActionEffect.BUMPED_INTO_WALL), quitting.effects);
		assertEquals(1, quit.getLastPercept().getPosition().getX());
		assertEquals(2, quit.getTurns());
		assertEquals(1, quit.getRemainingDots());
		// The first game is ended before a new one is served into the field.
		endGame(game);

		game = serve(new PacmanGame(), level);
		int maxTurns = game.getPacmanConfig().getMaxTurns();
		// The old limit is kept and written back in finally, even when an assertion fails.
		game.getPacmanConfig().setMaxTurns(3);
		try {
			ScriptedPacmanAgent waiting = new ScriptedPacmanAgent("waiting", PacmanAction.WAIT, PacmanAction.WAIT,
					PacmanAction.WAIT, PacmanAction.WAIT, PacmanAction.WAIT);
			connect(waiting);
			waitUntil(() -> game.getPlayerManager().getPlayers().size() == 1, "the agent to connect");
			game.start();
			PacmanGameResult result = waiting.result.get(20, TimeUnit.SECONDS);
			// Five waits are scripted, but the game stops at the limit of 3 turns.
			assertEquals(3, result.getTurns());
			assertEquals(1, result.getRemainingDots());
		} finally {
			game.getPacmanConfig().setMaxTurns(maxTurns);
		}
	}
}
