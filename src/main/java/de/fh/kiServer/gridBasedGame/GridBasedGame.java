/*
 * Base for games played on a tile grid. It owns the current level, an image handler, a level
 * manager and a level editor, and maps players to entities and start positions. The constructor
 * gets the image handler from a subclass hook, subscribes itself to the level manager and starts
 * on a 15x15 level. Game lifecycle events save or restore a level backup and reassign start
 * positions. Level events from the manager are passed on to the game's own event source.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.game.Game;
import de.fh.kiServer.game.Player;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.gridBasedGame.editor.GridBasedLevelEditor;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventListener;
import de.fh.kiServer.gridBasedGame.event.GBGEventSource;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public abstract class GridBasedGame extends Game implements GBGEventListener {
	protected GridBasedLevel level;
	
	private final GBGLevelManager levelManager;
	private final GridBasedLevelEditor levelEditor;
	private final GBGImageHandler gbgImageHandler;
	
	protected final GBGEventSource gbgEventSource = new GBGEventSource();
	
	protected final Hashtable<Player, GridEntity> playerEntities = new Hashtable<>();
	protected final Hashtable<Player, Startposition> playerStartpositions = new Hashtable<>();
	
	public GridBasedGame(String name) {
		super(name);
		
		// Called during construction, before subclass field initializers have run, so
		// createImageHandler must not depend on subclass instance fields.
		this.gbgImageHandler = createImageHandler();
		this.gbgImageHandler.init();
		
		this.levelManager = new GBGLevelManager(this);
		this.levelManager.addListener(this);
		
		this.levelEditor = new GridBasedLevelEditor(this);
		
		this.level = createLevel(15, 15);
	}

	@Override
	public void handle(GameEvent event) {
		switch(event.getEventType()) {
		case GAME_STARTED:
			// The level is backed up at start so that a later stop or restart can put it back as
			// it was before play.
			try {
				levelManager.quicksave(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
			} catch(IOException e) {
				e.printStackTrace();
			}
			
			placePlayersOnStartpositions();
			break;
		// Restart and stop both reload the backup. That fires LEVEL_LOADED, which clears
		// playerStartpositions before the positions are reassigned.
		case GAME_RESTARTED:
		case GAME_STOPPED:
			//restore level before starting
			levelManager.resetLevel(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
			
			placePlayersOnStartpositions();
			break;
		case PLAYER_REMOVED:
			// The event content is the removed player. Their slot's tile loses its start position
			// and the mapping is dropped.
			Startposition sp = playerStartpositions.get(event.getContent());
			if(sp != null) {
				level.getTiles()[sp.getX()][sp.getY()].setStartposition(null);
				playerStartpositions.remove(event.getContent());								
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Assigns start positions in three passes. First bot players are kicked. Then, for each start
	 * position, a bot is created for its player name or, failing that, a connected player with
	 * that exact name is bound to it. Last, each player still without a slot gets the first
	 * unassigned position. Players left over when positions run out stay unassigned.
	 */
	private void placePlayersOnStartpositions() {
		playerStartpositions.clear();
		
		//kick bot players 
		for(Player player : playerManager.getPlayers()) {
			if(player.isBotPlayer())
				playerManager.kickPlayer(player);
		}
		
		//create new entities for all startpositions and connect them with players
		for(Startposition sp : level.getStartPositions()) {
			Player botPlayer = createBotPlayer(sp.getPlayerName());
			if(botPlayer != null) {
				playerStartpositions.put(botPlayer, sp);
				playerManager.add(botPlayer);
			} else {
				//If no bot was created, check if there is a user player with the name of this startposition
				for(Player player : playerManager.getPlayers()) {
					if(player.getName().equals(sp.getPlayerName())) {
						playerStartpositions.put(player, sp);
						break;
					}
				}
			}
		}
		
		//place player at remaining startpositions
		for(Player player : playerManager.getPlayers()) {
			if(!playerStartpositions.containsKey(player)) {
				for(Startposition sp : level.getStartPositions()) {
					// Hashtable.contains checks values, so this asks whether any player already
					// holds sp. Startposition equality compares coordinates only.
					if(!playerStartpositions.contains(sp)) {
						playerStartpositions.put(player, sp);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void handle(GBGEvent event) {
		gbgEventSource.notifyListeners(event);

		switch(event.getEventType()) {
		case LEVEL_LOADED:
			// The map entries point at start positions of the previous level, so they are dropped
			// once a new level arrives.
			playerStartpositions.clear();
			break;
		default:
			break;
		}
	}
	
	protected abstract GBGImageHandler createImageHandler();
	
	protected abstract Player createBotPlayer(String playerName);
	
	public abstract GridBasedLevel createLevel(int width, int height);
	
	public final void restoreMap() {
		//kick bot players 
		for(Player player : playerManager.getPlayers()) {
			if(player.isBotPlayer())
				playerManager.kickPlayer(player);
		}
		//restore level before starting
		levelManager.resetLevel(Constants_GBG.RESET_BACKUP_LEVEL_NAME);		
	}
	
	@Override
	public boolean canStart() {
		if(playerManager.isEmpty()) {
			System.err.println("Can't start the game without any players");
			return false;
		}
	
		return true;
	}
	
	/**
	 * Only interior tiles are changed and the border ring is skipped. On a 15x15 level, for
	 * example, x and y must each lie in 1..13. The tile is reset to the empty type and its entity
	 * removed before the new type is set.
	 */
	public void placeTileType(ITileType tileType, int x, int y) {
		if(x <= 0 || y <= 0 || x >= level.getWidth() - 1 || y >= level.getHeight() - 1)
			return;
		
		Tile tile = level.getTiles()[x][y];
		tile.setType(getEmptyTileType());
		tile.setEntity(null);
		
		tile.setType(tileType);
	}

	public abstract List<String> getLevelExtensions();
	
	public GBGLevelManager getLevelManager() {
		return levelManager;
	}
	
	public GridBasedLevelEditor getLevelEditor() {
		return levelEditor;
	}
	
	/**
	 * A new parser is returned on every call. Unless a subclass overrides this to return null,
	 * GBGLevelManager always takes its parser branch.
	 */
	public GridBasedLevelParser getLevelParser() {
		return new GridBasedLevelParser(this);
	}
	
	public GridBasedLevel getLevel() {
		return level;
	}
	
	public void setLevel(GridBasedLevel level) {
		this.level = level;
	}
	
	public abstract ITileType[] getTileTypes();
	
	public abstract ITileType getEmptyTileType();
	
	public GBGImageHandler getGBGImageHandler() {
		return gbgImageHandler;
	}
	
	public final GBGEventSource getGbgEventSource() {
		return gbgEventSource;
	}

}
