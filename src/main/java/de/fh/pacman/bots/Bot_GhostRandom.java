/*
 * Drives a ghost that either waits or moves in a random direction not blocked by a wall. It uses
 * the same pause pattern as the other ghosts: every second turn while a powerpill is active,
 * otherwise every fifth turn.
 */
package de.fh.pacman.bots;

import de.fh.kiServer.Constants;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

/**
 * Random ghost. The ghost chooses a random action (if possible).
 * 
 *
 */
public class Bot_GhostRandom extends Bot_Ghost {
	private int actions;

	@Override
	public GhostAction action(GhostPercept percept, GhostActionEffect actionEffect) {
		actions++;
		if(percept.getPowerpillDuration() > 0) {
			if(actions%2 == 0)
				return GhostAction.WAIT;
		} else if(actions%5 == 0) { // wait every 5th turn
			return GhostAction.WAIT;
		}
		int action = selectAction(percept);
		// selectAction returns 0 to 3 for north, east, south and west; 4 falls through the switch
		// to WAIT.
		switch(action) {
			case 0: return GhostAction.GO_NORTH;
			case 1: return GhostAction.GO_EAST;
			case 2: return GhostAction.GO_SOUTH;
			case 3: return GhostAction.GO_WEST;
		}
		return GhostAction.WAIT;
	}

	private int selectAction(GhostPercept percept) {
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		PacmanTileType[][] tiles = percept.getView();
		// Every draw has a one in five chance of waiting. A walled direction triggers a fresh
		// draw, and after 30 draws that all hit walls the ghost waits. Neighbours are read without
		// bounds checks, so the ghost must not stand on the view's edge.
		int r = Constants.random.nextInt(5); // 0-3 for action, 4 for wait
		for(int limit = 30; limit > 0; limit--) {
			switch(r) {
				case 0:if(tiles[x][y-1] != PacmanTileType.WALL) return r; break;
				case 1:if(tiles[x+1][y] != PacmanTileType.WALL) return r; break;
				case 2:if(tiles[x][y+1] != PacmanTileType.WALL) return r; break;
				case 3:if(tiles[x-1][y] != PacmanTileType.WALL) return r; break;
				case 4:return r;
			}
			r = Constants.random.nextInt(5);
		}
		return 4;
	}

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostRandom();
	}
}
