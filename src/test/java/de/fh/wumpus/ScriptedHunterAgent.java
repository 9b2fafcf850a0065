/*
 * Plays a Wumpus hunter from a queue of actions through HunterAgent's callbacks and keeps what it
 * receives for a test. Each action call stores its percept and effect at the same index, then
 * returns the next queued action or WAIT once the queue is empty. onGameStart and onGameover
 * complete the futures a test waits on.
 */
package de.fh.wumpus;

import de.fh.wumpus.enums.HunterAction;
import de.fh.wumpus.enums.HunterActionEffect;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A hunter that plays a fixed list of actions, then waits, and records what the server sends.
 */
public class ScriptedHunterAgent extends HunterAgent {
	public final LinkedList<HunterAction> actions = new LinkedList<>();
	public final List<HunterActionEffect> effects = new LinkedList<>();
	public final List<HunterPercept> percepts = new LinkedList<>();
	public final CompletableFuture<HunterStartInfo> startInfo = new CompletableFuture<>();
	public final CompletableFuture<WumpusGameResult> result = new CompletableFuture<>();

	public ScriptedHunterAgent(String name) {
		super(name);
	}

	public ScriptedHunterAgent(String name, HunterAction... actions) {
		super(name);
		this.actions.addAll(Arrays.asList(actions));
	}

	@Override
	protected void onGameStart(HunterStartInfo startInfo) {
		this.startInfo.complete(startInfo);
	}

	@Override
	protected void onGameover(WumpusGameResult gameResult) {
		result.complete(gameResult);
	}

	@Override
	public HunterAction action(HunterPercept percept, HunterActionEffect actionEffect) {
		percepts.add(percept);
		effects.add(actionEffect);
		return actions.isEmpty() ? HunterAction.WAIT : actions.removeFirst();
	}
}
