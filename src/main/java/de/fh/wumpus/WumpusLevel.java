package de.fh.wumpus;

import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.wumpus.enums.WumpusTileType;

/**
 * Ein Level für das Wumpusspiel, von Wänden umgeben.
 */
public class WumpusLevel extends GridBasedLevel {

	public WumpusLevel(int width, int height) {
		super(width, height, WumpusTileType.EMPTY, WumpusTileType.WALL);
	}
}
