/*
 * Base class for one PacmanVS agent. run reads a start info, passes it to onGameStart, then loops
 * over received objects until a game result arrives. A percept triggers action, and the chosen
 * action is sent straight back. An action effect is stored and handed to action with the next
 * percept. Other object types are ignored. Subclasses supply the three callbacks.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.Constants;
import de.fh.kiServer.agents.Agent;
import de.fh.kiServer.agents.GameStoppedException;
import de.fh.kiServer.networking.NoDataReceivedException;
import de.fh.kiServer.util.Config;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;

public abstract class PacmanVSAgent extends Agent {
	
	public PacmanVSAgent(String name) {
		super(name);
	}

	@Override
	protected final void run() throws NoDataReceivedException, GameStoppedException {
		VSPacmanStartInfo startInfo = (VSPacmanStartInfo) receiveData();
		
		onGameStart(startInfo);
		
		// Until the server sends an effect, the first percept is paired with GAME_INITIALIZED.
		VSPacmanActionEffect actionEffect = VSPacmanActionEffect.GAME_INITIALIZED;
		
		boolean gameover = false;
		
		while(!gameover) {
			
			Object data = receiveData();
			
			if(data instanceof VSPacmanPercept) {
				VSPacmanPercept percept = (VSPacmanPercept) data;
				
				// choose next action
				VSPacmanAction action = action(percept, actionEffect);
				
				// send action
				sendData(action);
				
			} else if(data instanceof VSPacmanActionEffect) {
				actionEffect = (VSPacmanActionEffect) data;
				
			} else if(data instanceof VSPacmanGameResult) {
				VSPacmanGameResult pgr = (VSPacmanGameResult) data;
				onGameover(pgr);
				gameover = true;
			}
		}
	}

	protected abstract void onGameStart(VSPacmanStartInfo startInfo);

	protected abstract void onGameover(VSPacmanGameResult gameResult);

	protected abstract VSPacmanAction action(VSPacmanPercept percept, VSPacmanActionEffect actionEffect);

	@Override
	protected Config agentConfig() {
		Config config = new Config();
		config.set(Constants.AGENTCONFIG_AGENT_NAME, name);
		// The agent class is reported as the fixed PacmanVSAgent string, whatever the runtime
		// subclass is.
		config.set(Constants.AGENTCONFIG_AGENT_CLASS, Constants_PacmanVS.PACMANVS_AGENT);
		return config;
	}
}
