/*
 * Loads, saves and replaces the game's current level, and announces each change to its listeners
 * as a GBGEvent. Files go through the game's level parser when it returns one, otherwise through
 * Serializing. Explicit loads and saves also write a backup under the reset name, which resetLevel
 * later reads back.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.dataManagement.Serializing;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventSource;
import de.fh.kiServer.gridBasedGame.event.GBGEventType;

import java.io.File;
import java.io.IOException;

public final class GBGLevelManager extends GBGEventSource {
	protected GridBasedGame game;
	
	public GBGLevelManager(GridBasedGame game) {
		this.game = game;
	}
	
	public void newLevel(GridBasedLevel level) {
		game.setLevel(level);
		
		notifyListeners(new GBGEvent(GBGEventType.LEVEL_LOADED, level));
	}
	
	/**
	 * Load failures are printed and swallowed. Since loadLevelFrom throws before setLevel, a
	 * failed reset leaves the current level and the listeners untouched.
	 */
	public void resetLevel(String filename) {
		try {
			loadLevelFrom(filename);
		} catch(Exception e) {
			System.err.println("Error loading " + filename);
			e.printStackTrace();
		}
	}
	
	public void loadLevel(File file) throws Exception {
		try {
			loadLevelFrom(file.getPath());
			
			// The name is set after loading, so it shows the actual file name and not the name
			// stored inside the file.
			game.getLevel().setName(file.getName());
			
			// Stores the freshly loaded level as the reset backup, which the game reloads on stop
			// or restart.
			quicksave(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
		} catch(Exception e) {
			System.err.println("Error loading " + file);
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * The level is set before listeners are notified, so a listener that reads game.getLevel()
	 * already sees the new level.
	 */
	private void loadLevelFrom(String filename) throws Exception {
		GridBasedLevel level;
		if(game.getLevelParser() != null) {
			level = game.getLevelParser().levelFromFile(filename);
		} else {
			level = (GridBasedLevel) Serializing.load(filename);
		}
		
		game.setLevel(level);
		
		notifyListeners(new GBGEvent(GBGEventType.LEVEL_LOADED, level));
	}
	
	public void saveLevel(File file) throws IOException {
		game.getLevel().setName(file.getName());
		quicksave(file.getPath());
		quicksave(Constants_GBG.RESET_BACKUP_LEVEL_NAME);
		
		notifyListeners(new GBGEvent(GBGEventType.LEVEL_SAVED, game.getLevel()));
	}
	
	public void quicksave(String filename) throws IOException {
		if(game.getLevelParser() != null) {
			game.getLevelParser().levelToFile(game.getLevel(), filename);
		} else {
			Serializing.save(filename, game.getLevel());
		}
	}
}
