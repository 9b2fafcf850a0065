/*
 * Plays a Pacman agent from a queue of actions and keeps what the server sends for the test. run
 * takes the first message as the start info. It answers each percept with the next queued action,
 * or QUIT_GAME once the queue is empty, records each effect, and returns when the result arrives.
 * The futures let a test thread block until start info or result exist; the lists grow in arrival
 * order.
 */
package de.fh.pacman;

import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.agents.GameStoppedException;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanActionEffect;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A Pacman agent that plays a fixed list of actions, then quits, and records what the server sends.
 */
public class ScriptedPacmanAgent extends Agent {
	public final LinkedList<PacmanAction> actions = new LinkedList<>();
	public final List<PacmanActionEffect> effects = new LinkedList<>();
	public final List<PacmanPercept> percepts = new LinkedList<>();
	public final CompletableFuture<PacmanStartInfo> startInfo = new CompletableFuture<>();
	public final CompletableFuture<PacmanGameResult> result = new CompletableFuture<>();

	public ScriptedPacmanAgent(String name) {
		super(name);
	}

	public ScriptedPacmanAgent(String name, PacmanAction... actions) {
		super(name);
		this.actions.addAll(Arrays.asList(actions));
	}

	@Override
	protected void run() throws NoDataReceivedException, GameStoppedException {
		// Only the first message is taken as start info, whatever its type.
		startInfo.complete(receiveData());
		while (true) {
			Object data = receiveData();
			if (data instanceof PacmanPercept) {
				percepts.add((PacmanPercept) data);
				sendData(actions.isEmpty() ? PacmanAction.QUIT_GAME : actions.removeFirst());
			} else if (data instanceof PacmanActionEffect) {
				effects.add((PacmanActionEffect) data);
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
		// PacmanAgent is the agent class the Pacman game accepts.
		config.set("agentClass", "PacmanAgent");
		return config;
	}
}
