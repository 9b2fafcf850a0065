/*
 * Drives a ghost that chases Pacman one step at a time along an A* path through its view, treating
 * walls and other ghosts as impassable. While a powerpill is active it waits every second turn and
 * otherwise steps to the first neighbouring non-wall tile that lies farther from Pacman. Without a
 * powerpill it waits every fifth turn. Whenever no target or path exists it waits.
 */
package de.fh.pacman.bots;

import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

/**
 * Hunts Pacman
 * - Calculates the shortest path for hunting Pacman
 * - Account for possible moves
 * 
 *
 */
public class Bot_GhostHunter extends Bot_Ghost {

	private int actions;

	@Override
	public GhostAction action(GhostPercept percept,
			GhostActionEffect actionEffect) {
		actions++;
		if(percept.getPowerpillDuration() > 0) {
			if(actions%2 == 0)
				return GhostAction.WAIT;
			return runAwayAction(percept);
		} else if(actions%5 == 0) { // wait every 5th turn
			return GhostAction.WAIT;
		}
		return getNextAction(percept);
	}
	
	private GhostAction runAwayAction(GhostPercept percept) {
		if(percept.getPacmanPositions().isEmpty())
			return GhostAction.WAIT; // can't run away from nothing
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		PacmanTileType[][] tiles = percept.getView();
		// With several Pacman positions the first one from the iterator is fled from, whereas
		// getNextAction chases the last one seen.
		Vector2 pacPos = percept.getPacmanPositions().iterator().next(); // gets just one
		int px = pacPos.getX();
		int py = pacPos.getY();
		int manhattanToPacman = Util.manhattan(x, y, px, py);
		// Directions are tried in the fixed order north, east, south, west, and the first one that
		// raises the distance to Pacman wins; neighbours are indexed without bounds checks.
		if(tiles[x][y-1] != PacmanTileType.WALL && Util.manhattan(x, y-1, px, py) > manhattanToPacman)
			return GhostAction.GO_NORTH;
		if(tiles[x+1][y] != PacmanTileType.WALL && Util.manhattan(x+1, y, px, py) > manhattanToPacman)
			return GhostAction.GO_EAST;
		if(tiles[x][y+1] != PacmanTileType.WALL && Util.manhattan(x, y+1, px, py) > manhattanToPacman)
			return GhostAction.GO_SOUTH;
		if(tiles[x-1][y] != PacmanTileType.WALL && Util.manhattan(x-1, y, px, py) > manhattanToPacman)
			return GhostAction.GO_WEST;
		return GhostAction.WAIT;
	}
	
	private GhostAction getNextAction(GhostPercept percept) {
		Vector2 start = percept.getPosition(),goal = null;
		for(Vector2 v : percept.getPacmanPositions()) { // selects the last one as goal
			goal = v;
		}
		if(goal == null)
			return GhostAction.WAIT;
		AStar<PacmanTileType> aStar = new AStar<>(percept.getView(), start, goal, t -> {
					if(t == PacmanTileType.WALL ||
							t == PacmanTileType.GHOST ||
							t == PacmanTileType.GHOST_AND_DOT ||
							t == PacmanTileType.GHOST_AND_POWERPILL)
						return false;
					return true;
				});
		// The A* path already has the start tile removed, so its first entry is the next step; a
		// null path, meaning the goal was not reached, leads to WAIT.
		Vector2 v = aStar.getPath() == null ? null : aStar.getPath().removeFirst();
		if(v == null)
			return GhostAction.WAIT;
		// The next step differs from start on exactly one axis, since A* moves only to the four
		// orthogonal neighbours; a larger y is left over and maps to GO_SOUTH.
		if(v.getX() < start.getX())
			return GhostAction.GO_WEST;
		if(v.getX() > start.getX())
			return GhostAction.GO_EAST;
		if(v.getY() < start.getY())
			return GhostAction.GO_NORTH;
		return GhostAction.GO_SOUTH;
	}

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostHunter();
	}
}
