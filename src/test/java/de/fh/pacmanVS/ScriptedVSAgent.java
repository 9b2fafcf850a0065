/*
 * Plays a Pacman VS agent from a queue of actions through PacmanVSAgent's callbacks and keeps what
 * it receives for a test. onGameStart and onGameover complete the futures a test waits on. action
 * records the effect passed with each percept and answers with the next queued action, or WAIT
 * once the queue is empty, so the agent stays until the server ends the game.
 */
package de.fh.pacmanVS;

import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A PacmanVS agent that plays a fixed list of actions, then waits, and records what the server sends.
 */
public class ScriptedVSAgent extends PacmanVSAgent {
	public final LinkedList<VSPacmanAction> actions = new LinkedList<>();
	public final List<VSPacmanActionEffect> effects = new LinkedList<>();
	public final CompletableFuture<VSPacmanStartInfo> startInfo = new CompletableFuture<>();
	public final CompletableFuture<VSPacmanGameResult> result = new CompletableFuture<>();

	public ScriptedVSAgent(String name) {
		super(name);
	}

	public ScriptedVSAgent(String name, VSPacmanAction... actions) {
		super(name);
		this.actions.addAll(Arrays.asList(actions));
	}

	@Override
	protected void onGameStart(VSPacmanStartInfo startInfo) {
		this.startInfo.complete(startInfo);
	}

	@Override
	protected void onGameover(VSPacmanGameResult gameResult) {
		result.complete(gameResult);
	}

	@Override
	protected VSPacmanAction action(VSPacmanPercept percept, VSPacmanActionEffect actionEffect) {
		// Effects are stored per call, so index i holds the effect passed with the i-th percept.
		effects.add(actionEffect);
		return actions.isEmpty() ? VSPacmanAction.WAIT : actions.removeFirst();
	}
}
