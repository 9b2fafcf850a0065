/*
 * Picks a random move each turn among the four directions and waiting, redrawing or sliding on to
 * a later direction when the chosen one faces a wall.
 */
package de.fh.pacmanVS.bots;

import de.fh.kiServer.Constants;
import de.fh.pacmanVS.VSPacmanPercept;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;
import de.fh.pacmanVS.enums.VSPacmanTileType;

public class VSBot_Random extends VSBot_Basic {

	@Override
	public VSPacmanAction action(VSPacmanPercept percept,
			VSPacmanActionEffect actionEffect) {
		int action = selectRandomAction(percept);
		switch (action) {
		case 0:
			return VSPacmanAction.GO_NORTH;
		case 1:
			return VSPacmanAction.GO_EAST;
		case 2:
			return VSPacmanAction.GO_SOUTH;
		case 3:
			return VSPacmanAction.GO_WEST;
		default:
			return VSPacmanAction.WAIT;
		}
	}

	@Override
	public VSBot getNewInstance() {
		return new VSBot_Random();
	}

	/**
	 * Draws 0..4; 4 means WAIT and matches no case, so it is drawn again. A blocked direction
	 * falls through only to later cases: r = 1 with east blocked tries south, then west, never
	 * north. After 30 draws the last value is returned, even one facing a wall. Neighbours are
	 * read without bounds checks, so the position must not be on the grid's edge.
	 */
	private int selectRandomAction(VSPacmanPercept percept) {
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		VSPacmanTileType[][] tiles = percept.getTotalLevel();
		int r = Constants.random.nextInt(5);
		for (int limit = 30; limit > 0; limit--) {
			// a blocked direction falls through to the next check
			switch (r) {
			case 0:
				if (tiles[x][y - 1] != VSPacmanTileType.WALL) {
					return 0;
				}
			case 1:
				if (tiles[x + 1][y] != VSPacmanTileType.WALL) {
					return 1;
				}
			case 2:
				if (tiles[x][y + 1] != VSPacmanTileType.WALL) {
					return 2;
				}
			case 3:
				if (tiles[x - 1][y] != VSPacmanTileType.WALL) {
					return 3;
				}
			}
			r = Constants.random.nextInt(5);
		}
		return r; // give up and use the last random choice
	}
}
