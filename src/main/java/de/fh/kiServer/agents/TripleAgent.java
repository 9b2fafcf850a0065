package de.fh.kiServer.agents;

/**
 * Runs a team of three agents in one program.<br>
 * Each agent connects to the server and plays through {@link Agent#start(Agent, String, int)} in its own thread.
 */
public abstract class TripleAgent<A extends Agent> {

	/**
	 * Creates one agent of the team.
	 * 
	 * @param number the number of the agent in the team (0, 1 or 2)
	 * @return the agent
	 */
	protected abstract A createAgent(int number);

	/**
	 * Connects the three agents to the server at address on port and waits until all of them have ended.
	 */
	public final void start(String address, int port) {
		Thread[] threads = new Thread[3];
		for (int i = 0; i < threads.length; i++) {
			A agent = createAgent(i);
			threads[i] = new Thread(() -> Agent.start(agent, address, port));
			threads[i].start();
		}

		for (Thread thread : threads) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
