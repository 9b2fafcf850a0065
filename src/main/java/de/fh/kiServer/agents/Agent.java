/*
 * Base class for client agents that connect to the game server, announce themselves with their
 * config and then play games in a loop. start drives the whole life cycle: open the connection,
 * send agentConfig, wait for STARTING_GAME, call the subclass's run, and after each game either
 * restart the agent or stop. receiveData filters server signals: PAUSE is waited out, DISCONNECTED
 * ends the process, and STOPPING_GAME becomes GameStoppedException, which start answers by
 * restarting. A restarted agent keeps the same ServerProxy, so one connection serves every game.
 */
package de.fh.kiServer.agents;

import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.networking.Server;
import de.fh.kiServer.networking.ServerProxy;
import de.fh.kiServer.util.Config;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;

/** Eine Agentenklasse die als Superklasse fungiert.<br>
 * Ihre Aufgabe ist es, eine Verbindung zum {@link Server} zu öffnen und sich dann
 * für die Benutzung aufzuspielen.
 */

public abstract class Agent {
	/**
	 * Field initializers run before the constructor body, so the ID is already set when the
	 * default name uses it. The counter is static and shared by all subclasses.
	 */
	private final int ID = agentCounter++;

	// Class variable
	private static int agentCounter;

	// ServerProxy
	private ServerProxy serverProxy;

	// Attributes
	protected String name;

	// Constructors
	public Agent() {
		this(null);
	}

	public Agent(String name) {
		if (name == null || name.isEmpty()) {
			// A Class prints as "class " plus its full name, so the first agent of class a.B gets
			// the name " a.B0", keeping a leading space.
			name = getClass().toString().replace("class ", " ") + ID;
		}

		this.name = name;
		this.serverProxy = new ServerProxy(false);
	}

	// Starts the agent and connects it to the Server at address on port
	public static final void start(Agent agent, String address, int port) {
		boolean gameReseted = false;

		try {
			agent.serverProxy.openConnection(address, port);
			System.out.println("Connected to server");

			agent.sendData(agent.agentConfig());

			// Any message other than STARTING_GAME is discarded while waiting; the 100 ms sleep
			// paces the polling.
			while (agent.receiveData() != Server.ServerSignal.STARTING_GAME) {
				Thread.sleep(100);
			}

			do {
				try {
					agent.run();
					System.out.println("Gameover");
					System.out.println();

					// Blocks until the server sends RESTARTING_GAME. A read failure returns false
					// and ends the loop, while a stop signal arriving here is caught below, just
					// like one thrown from run.
					gameReseted = agent.isGameRestartRequested();

					if (gameReseted) {
						agent = restartAgent(agent);
					}

				} catch (GameStoppedException e) {
					// A stopped game skips the restart request, so the fresh agent must wait for
					// the next STARTING_GAME before running again.
					agent = restartAgent(agent);
					gameReseted = true;

					while (agent.receiveData() != Server.ServerSignal.STARTING_GAME) {
						Thread.sleep(100);
					}
				}

			} while (gameReseted);

		} catch (NoDataReceivedException e) {
			// The finally block still runs on this return, so the connection is closed.
			return;

		} catch (GameStoppedException e) {
			e.printStackTrace();

		} catch (ClassCastException | InterruptedException | IOException e) {
			e.printStackTrace();
		} finally {
			agent.stop();
		}
	}

	private static Agent restartAgent(Agent agent) {
		// Subclasses that reset themselves in place return true and keep their instance.
		boolean restarted = agent.restart();

		if (restarted) {
			return agent;
		}

		try {
			// Needs a public constructor taking a String. If any reflective step fails, the error
			// is printed and null is returned.
			Constructor<? extends Agent> c = agent.getClass().getConstructor(String.class);
			Agent newAgent = c.newInstance(agent.name);
			// Hands over the open connection, so the server keeps talking over the same socket.
			newAgent.serverProxy = agent.serverProxy;

			return newAgent;

		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		} catch (SecurityException e) {
			e.printStackTrace();

		} catch (InstantiationException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return null;
	}

	protected boolean restart() {
		// Override to reset the agent in place; false creates a new instance
		return false;
	}

	abstract protected void run() throws NoDataReceivedException, GameStoppedException;

	private boolean isGameRestartRequested() throws GameStoppedException {
		try {
			// Any other message that arrives before RESTARTING_GAME is dropped.
			while (receiveData() != Server.ServerSignal.RESTARTING_GAME) {
				Thread.sleep(100);
			}

			return true;

		} catch (NoDataReceivedException | ClassCastException | InterruptedException e) {
			return false;
		}
	}

	public final void stop() {
		this.serverProxy.closeConnection();
	}

	@SuppressWarnings("unchecked")
	protected final <T> T receiveData() throws NoDataReceivedException, GameStoppedException {
		try {
			Object o = serverProxy.read();

			// PAUSE is never handed to the caller; reading resumes every 100 ms until another
			// message arrives.
			while (o == Server.ServerSignal.PAUSE) {
				try {
					Thread.sleep(100);
				} catch(InterruptedException e) {}

				o = serverProxy.read();
			}

			if (o == Server.ServerSignal.DISCONNECTED) {
				System.err.println("The agent was kicked by the server and terminated");
				// Ends the whole JVM with status -1 instead of returning.
				System.exit(-1);
			}

			if (o == Server.ServerSignal.STOPPING_GAME) {
				throw new GameStoppedException();

			}

			// The cast is unchecked, so a wrong type only surfaces as a ClassCastException where
			// the caller uses the value.
			return (T) o;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();

		} catch (ClassNotFoundException e) {
			e.printStackTrace();

		} catch (GameStoppedException e) {
			throw e;

		} catch (IOException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every failed read path, including the silent IOException case, ends as
		// NoDataReceivedException.
		throw new NoDataReceivedException();
	}

	protected final void sendData(Object obj) {
		try {
			// Write errors are only printed, so callers get no sign that sending failed.
			serverProxy.write(obj);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected abstract Config agentConfig();
}
