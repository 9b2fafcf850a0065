/*
 * Drives a ghost that keeps walking in one direction and picks a new random free direction when
 * that one is blocked or has been held long enough at a junction. It waits on every second turn
 * while a powerpill is active and on every fifth turn otherwise. Other ghosts count as obstacles
 * just like walls.
 */
package de.fh.pacman.bots;

import de.fh.kiServer.Constants;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;
import de.fh.pacman.enums.PacmanTileType;

import java.util.LinkedList;
import java.util.List;

/**
 * This is an 'dumb' ghost bot.
 * 
 *
 */
public class Bot_GhostEager extends Bot_Ghost{
	private static final int minRepetitions = 5;
	private GhostAction lastAction;
	private int repetitions;
	private int actions;
	/**
	 * Shadows the inherited percept field; action stores each turn's percept here so
	 * possibleActions and canWalk can read it.
	 */
	private GhostPercept percept;

	@Override
	public GhostAction action(GhostPercept percept, GhostActionEffect actionEffect) {
		actions++;
		if(percept.getPowerpillDuration() > 0) {
			// actions counts every call, including those that return WAIT, so with a powerpill
			// active turns 2, 4 and 6 wait regardless of movement.
			if(actions%2 == 0)
				return GhostAction.WAIT;
		} else if(actions%5 == 0) { // wait every 5th turn
			return GhostAction.WAIT;
		}
		this.percept = percept;
		List<GhostAction> possible = possibleActions();
		if(possible.isEmpty())
			return GhostAction.WAIT;
		// A new direction is drawn when the old one is not free (also on the first call, when
		// lastAction is null), or when there are more than two exits and it has repeated more than
		// five times; with only two exits the ghost keeps going.
		if(!possible.contains(lastAction) || possible.size() > 2 && repetitions > minRepetitions) {
			lastAction = possible.get(Constants.random.nextInt(possible.size()));
			repetitions = 0;
		} else {
			repetitions++;
		}
		return lastAction;
	}

	private List<GhostAction> possibleActions() {
		List<GhostAction> actions = new LinkedList<>();
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		if(canWalk(x+1, y))
			actions.add(GhostAction.GO_EAST);
		if(canWalk(x-1, y))
			actions.add(GhostAction.GO_WEST);
		if(canWalk(x, y+1))
			actions.add(GhostAction.GO_SOUTH);
		if(canWalk(x, y-1))
			actions.add(GhostAction.GO_NORTH);
		return actions;
	}

	private boolean canWalk(int x, int y) {
		PacmanTileType[][] tiles = percept.getView();
		// Tiles are indexed without bounds checks, so every neighbour of the ghost must lie inside
		// the view array.
		return tiles[x][y] != PacmanTileType.WALL &&
				tiles[x][y] != PacmanTileType.GHOST &&
				tiles[x][y] != PacmanTileType.GHOST_AND_DOT &&
				tiles[x][y] != PacmanTileType.GHOST_AND_POWERPILL;
	}

	@Override
	public Bot_Ghost getNewInstance() {
		return new Bot_GhostEager();
	}
}
