/*
 * Plays Pacman VS on the running server. It covers a PacmanVSMultiAgent team against bots, bots
 * alone over two levels, start checks for uneven sides, and two ScriptedVSAgents that carry a dot
 * and eat. serveWithRules serves a level, saves the config's max turns and starting team, then
 * sets the test's limit with BLUE to start. end() ends the game and writes the saved values back,
 * so each test must fill both fields first.
 */
package de.fh.pacmanVS;

import static de.fh.kiServer.ServerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fh.kiServer.game.event.GameEventType;
import de.fh.pacmanVS.enums.Team;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Pacman VS through the real server: a PacmanVSMultiAgent team against bots, and the rules with two scripted agents.
 */
public class PacmanVSGameTest {

	private VSPacmanGame game;
	/**
	 * Config values found at serve time, for end() to restore.
	 */
	private int maxTurns;
	private String startingTeam;

	@BeforeAll
	static void fx() {
		startFx();
	}

	private void serveWithRules(String level, int turns) {
		game = serve(new VSPacmanGame(), level);
		maxTurns = game.getVSPacmanConfig().getMaxTurns();
		startingTeam = game.getVSPacmanConfig().getStartingTeam();
		game.getVSPacmanConfig().setMaxTurns(turns);
		game.getVSPacmanConfig().setStartingTeam("BLUE");
	}

	@AfterEach
	void end() {
		endGame(game);
		game.getVSPacmanConfig().setMaxTurns(maxTurns);
		game.getVSPacmanConfig().setStartingTeam(startingTeam);
	}

	@Test
	void multiAgentTeamPlaysAgainstBotsToTheResult() throws Exception {
		// The three unnamed start positions at x = 1 go to the team, and the three bots sit at x =
		// 8; after 8 turns the result holds three death entries per side.
		serveWithRules("V3.0 10 5\nteams\n"
				+ "W W W W W W W W W W \n"
				+ "W E D E E E E D E W \n"
				+ "W E D E E E E D E W \n"
				+ "W E D E E E E D E W \n"
				+ "W W W W W W W W W W \n"
				+ "sp:1,1,,direction:EAST\nsp:1,2,,direction:EAST\nsp:1,3,,direction:EAST\n"
				+ "sp:8,1,SIMPLE_ATTACKER,direction:WEST\nsp:8,2,SIMPLE_DEFENDER,direction:WEST\nsp:8,3,SIMPLE_HUNTER,direction:WEST\n", 8);
		List<ScriptedVSAgent> team = new ArrayList<>();
		// createAgent builds one ScriptedVSAgent per slot, each stepping east twice, and keeps it
		// so its result can be awaited.
		PacmanVSMultiAgent multiAgent = new PacmanVSMultiAgent() {
			@Override
			protected PacmanVSAgent createAgent(int number) {
				ScriptedVSAgent agent = new ScriptedVSAgent("team" + number, VSPacmanAction.GO_EAST, VSPacmanAction.GO_EAST);
				team.add(agent);
				return agent;
			}
		};
		// start runs on a daemon thread, so the test thread can wait and assert, and a thread left
		// running won't keep the JVM alive.
		Thread program = new Thread(() -> multiAgent.start("localhost", objectPort()));
		program.setDaemon(true);
		program.start();
		// Bots are not counted, so three names means the whole team is in.
		waitUntil(() -> game.getNonBotPlayerNames().size() == 3, "three players of the team");

		game.start();
		for (ScriptedVSAgent agent : team) {
			VSPacmanGameResult result = agent.result.get(20, TimeUnit.SECONDS);
			assertEquals(Team.BLUE, agent.startInfo.get().getTeam());
			assertEquals(3, agent.startInfo.get().getTeammateSpawns().size());
			assertEquals(8, result.getTurns());
			assertEquals(3, result.getDeathsBlue().size());
			assertEquals(3, result.getDeathsRed().size());
		}
	}

	@Test
	void botsPlayASecondLevelOfAnotherSize() {
		serveWithRules("V3.0 10 3\nfirst\n"
				+ "W W W W W W W W W W \n"
				+ "W E E D E E D E E W \n"
				+ "W W W W W W W W W W \n"
				+ "sp:1,1,SIMPLE_ATTACKER,direction:EAST\nsp:8,1,SIMPLE_DEFENDER,direction:WEST\n", 4);
		// A thread-safe list, as the listener and waitUntil may run on different threads.
		List<Integer> turnsAtGameOver = new CopyOnWriteArrayList<>();
		game.getGameEventSource().addListener(event -> {
			if (event.getEventType() == GameEventType.GAME_OVER)
				turnsAtGameOver.add(game.getTurn());
		});
		game.start();
		waitUntil(() -> turnsAtGameOver.size() == 1, "the first game");
		// The first game is stopped before a 14 by 5 level with four bots is loaded into the same
		// game.
		game.stop();

		game.getLevelManager().newLevel(game.getLevelParser().levelFromString("V3.0 14 5\nsecond\n"
				+ "W W W W W W W W W W W W W W \n"
				+ "W E E E E E E E E E E E E W \n"
				+ "W E D E W E E E E W E D E W \n"
				+ "W E E E E E E E E E E E E W \n"
				+ "W W W W W W W W W W W W W W \n"
				+ "sp:6,1,SIMPLE_ATTACKER,direction:WEST\nsp:6,3,SIMPLE_DEFENDER,direction:WEST\n"
				+ "sp:7,1,SIMPLE_HUNTER,direction:EAST\nsp:7,3,SIMPLE_THIEF,direction:EAST\n"));
		game.start();
		waitUntil(() -> turnsAtGameOver.size() == 2, "the second game");

		// Both games end on turn 4, so the limit set once holds for the new level too.
		assertEquals(List.of(4, 4), turnsAtGameOver);
	}

	@Test
	void startIsRefusedForUnequalOrEmptySides() {
		game = serve(new VSPacmanGame(), "V3.0 8 3\nunequal\nW W W W W W W W \nW E E E E E E W \nW W W W W W W W \n"
				+ "sp:1,1,SIMPLE_RANDOM,direction:EAST\nsp:2,1,SIMPLE_RANDOM,direction:EAST\nsp:6,1,SIMPLE_THIEF,direction:WEST\n");
		// This test skips serveWithRules, so it saves the values itself for end() to write back
		// unchanged.
		maxTurns = game.getVSPacmanConfig().getMaxTurns();
		startingTeam = game.getVSPacmanConfig().getStartingTeam();
		// Two bots on the left half and one on the right cannot start.
		assertFalse(game.canStart());
		// Removing index 2 leaves the right side empty, and removing index 1 leaves one lone bot;
		// neither can start.
		game.getLevel().getStartPositions().remove(2);
		assertFalse(game.canStart());
		game.getLevel().getStartPositions().remove(1);
		assertFalse(game.canStart());
	}

	/** Blue carries a dot home from the red half and wins; red, a ghost on its own half, eats blue, who loses the dot, and is told so. */
	@Test
	void dotsAreCarriedHomeOrReturnedWhenTheCarrierIsEaten() throws Exception {
		// Blue starts at (1,1). Red's half holds the dot at (5,1) with red at (5,2) just below it,
		// and blue's half holds the dot at (2,2).
		String level = "V3.0 8 4\nrules\n"
				+ "W W W W W W W W \n"
				+ "W E E E E D E W \n"
				+ "W E D E E E E W \n"
				+ "W W W W W W W W \n"
				+ "sp:1,1,blue,direction:EAST\nsp:5,2,red,direction:NORTH\n";
		serveWithRules(level, 20);
		// Four steps east reach the dot at x = 5, and two steps west carry it back to x = 3; red
		// has no script and only waits.
		ScriptedVSAgent blue = new ScriptedVSAgent("blue", VSPacmanAction.GO_EAST, VSPacmanAction.GO_EAST,
				VSPacmanAction.GO_EAST, VSPacmanAction.GO_EAST, VSPacmanAction.GO_WEST, VSPacmanAction.GO_WEST);
		ScriptedVSAgent red = new ScriptedVSAgent("red");
		connect(blue);
		waitUntil(() -> game.getNonBotPlayerNames().size() == 1, "blue");
		connect(red);
		waitUntil(() -> game.getNonBotPlayerNames().size() == 2, "red");
		game.start();

		VSPacmanGameResult carried = blue.result.get(20, TimeUnit.SECONDS);
		assertEquals(VSPacmanActionEffect.ATE_A_DOT, blue.effects.get(4));
		assertEquals(0, carried.getRemainingDotsRed());
		assertEquals(1, carried.getEatenDotsBlue().get("blue"));
		assertEquals(Team.BLUE, carried.getWinners());
		// The saved values are restored first: serveWithRules below saves whatever is set, and
		// would otherwise keep 20 and BLUE for end().
		endGame(game);
		game.getVSPacmanConfig().setMaxTurns(maxTurns);
		game.getVSPacmanConfig().setStartingTeam(startingTeam);

		serveWithRules(level, 6);
		blue = new ScriptedVSAgent("blue", VSPacmanAction.GO_EAST, VSPacmanAction.GO_EAST, VSPacmanAction.GO_EAST,
				VSPacmanAction.GO_EAST);
		// Red waits three turns, then steps north onto (5,1), where blue's fourth step ends, and
		// back south.
		red = new ScriptedVSAgent("red", VSPacmanAction.WAIT, VSPacmanAction.WAIT, VSPacmanAction.WAIT, VSPacmanAction.GO_NORTH,
				VSPacmanAction.GO_SOUTH);
		connect(blue);
		waitUntil(() -> game.getNonBotPlayerNames().size() == 1, "blue");
		connect(red);
		waitUntil(() -> game.getNonBotPlayerNames().size() == 2, "red");
		game.start();

		VSPacmanGameResult eaten = blue.result.get(20, TimeUnit.SECONDS);
		assertEquals(VSPacmanActionEffect.DIED, blue.effects.get(4));
		assertEquals(VSPacmanActionEffect.ATE_A_PACMAN, red.effects.get(4));
		assertEquals(VSPacmanActionEffect.MOVED_ON_EMPTY_TILE, red.effects.get(5));
		assertEquals(1, eaten.getDeathsBlue().get("blue"));
		assertEquals(1, eaten.getEatenPacmanRed().get("red"));
		// The eaten carrier's dot goes back: one dot is left on red's half, and blue is credited
		// none.
		assertEquals(1, eaten.getRemainingDotsRed());
		assertEquals(0, eaten.getEatenDotsBlue().get("blue"));
	}
}
