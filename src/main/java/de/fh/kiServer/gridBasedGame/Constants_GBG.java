/*
 * Shared constants for grid-based games, plus a helper that builds the per-game level directory
 * path and creates that directory on disk if it is missing.
 */
package de.fh.kiServer.gridBasedGame;

import de.fh.kiServer.game.interfaces.AGame;

import java.io.File;

public class Constants_GBG {
	public static final boolean DEBUG_GBG_EVENTS = false;
	
	public static final int TILE_IMAGE_WIDTH = 32;
	public static final int TILE_IMAGE_HEIGHT = 32;
	
	public static final int MIN_LEVEL_SIZE = 4;
	public static final int MAX_LEVEL_SIZE = 100;
	
	public static final String RESET_BACKUP_LEVEL_NAME = "level.bak";
	
	//Level editor
	public static final String ERASER_TOOLTIP = "eraser";
	public static final String ERASER_ICON_IMAGENAME = "eraser";
	
	//file and path
	
	public static String levelPath(AGame game) {
		// The game name is lowercased, so a game named "Maze" gives data/maze/level/ with the
		// platform separator. The trailing separator lets callers append a file name directly.
		String levelPath = "data" + File.separatorChar + game.getName().toLowerCase() + File.separatorChar + "level" + File.separatorChar;
		if(!new File(levelPath).exists()) {
			new File(levelPath).mkdirs();
		}
		return levelPath;
	}
}
