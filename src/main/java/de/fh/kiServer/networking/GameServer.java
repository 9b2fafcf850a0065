/*
 * Keeps a single, lazily created server that links network clients to one game.
 * startClientConnector(AGame) must run before any connection or event, since every handler reads
 * the game it stores. Each accepted connection becomes a player built from the agent config it
 * sends first. Game events send a signal to every player and stop or restart the intake of new
 * clients. A removed player's proxy is kicked, and a dropped connection kicks its player.
 */
package de.fh.kiServer.networking;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.interfaces.AGame;
import de.fh.kiServer.util.Config;

public class GameServer extends Server implements GameEventListener{
	
	private static GameServer instance;
	
	private AGame game;
	
	private GameServer() {
		super();
	}

	@Override
	public void handle(GameEvent event) {
		switch(event.getEventType()) {
		case GAME_STARTED:											// Stop ClientConnector and signalize client to start game
			stopClientConnector();
			game.getPlayerManager().forEachPlayer(p -> game.sendTo(p, ServerSignal.STARTING_GAME));
			break;
			
		case GAME_RESTARTED:										// Signalize client to restart game
			game.getPlayerManager().forEachPlayer(p -> game.sendTo(p, ServerSignal.RESTARTING_GAME));
			break;
			
		case GAME_STOPPED:
			game.getPlayerManager().forEachPlayer(p -> game.sendTo(p, ServerSignal.STOPPING_GAME));
			// Reopening intake after the stop signal lets clients join for a later game.
			startClientConnector();
			break;
		case PLAYER_REMOVED:
			Player player = (Player) event.getContent();
			if (player.getInputSource() instanceof ClientProxy) {
				kickClient((ClientProxy) player.getInputSource());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the ClientConnector
	 * @param game the current game
	 */
	public void startClientConnector(AGame game) {
		this.game = game;
		// The game is stored and the listener registered before the connector starts, so the first
		// accepted client already finds a game.
		game.getGameEventSource().addListener(this);
		super.startClientConnector();
	}

	@Override
	protected boolean acceptNewClient(ClientProxy newClient) {
		Config agentConfig;
		try {
			// Object-stream clients send a serialized Config and byte-socket clients a JSON
			// string; any read or cast failure returns false, and the connector then closes the
			// connection.
			if(!newClient.isUseByteSocket()) {
				agentConfig = (Config) newClient.read();
			}
			else {
				String json = (String) newClient.read();
				agentConfig = Config.fromJSON(json);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		if(game.getPlayerManager().newPlayer(newClient, agentConfig)) {
			System.out.println("New Client: " + newClient + " name: " + agentConfig.get(Constants.AGENTCONFIG_AGENT_NAME));
			return true;
		}else {
			return false;
		}
	}

	@Override
	protected void clientDisconnected(ClientProxy disconnectedClient) {
		// Optional.get throws NoSuchElementException if no player uses this proxy as its input
		// source.
		game.getPlayerManager().kickPlayer(game.getPlayerManager().getPlayers().stream()
			.filter(p -> p.getInputSource().equals(disconnectedClient))
			.findFirst()
			.get());
	}
	
	public static GameServer getInstance() {
		if(instance == null) {
			instance = new GameServer();
		}
		return instance;
	}
}
