package de.fh.pacmanVS.bots;

import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.VSPacmanPercept;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;

/**
 * Chases the closest enemy pacman, otherwise guards the own dot closest to an enemy.
 */
public class VSBot_Simple_Defender extends VSBot_Basic {
	@Override
	public VSPacmanAction action(VSPacmanPercept percept,
			VSPacmanActionEffect actionEffect) {
		Vector2 start = percept.getPosition();
		// null is the target not defined yet
		Vector2 goal = null;
		goal = closestEnemy();

		if (goal == null) {
			// This can still be null with no own dots or no opponents. aStar then returns null and
			// the bot waits.
			goal = ownDotClosestToEnemy();
		}
		// An own dot holding a ghost is impassable, so choosing one also makes the bot wait.
		Vector2 v = aStar(start, goal);
		if (v == null) {
			return VSPacmanAction.WAIT;
		} else {
			if (v.getX() < start.getX()) {
				return VSPacmanAction.GO_WEST;
			} else if (v.getX() > start.getX()) {
				return VSPacmanAction.GO_EAST;
			} else if (v.getY() < start.getY()) {
				return VSPacmanAction.GO_NORTH;
			} else {
				return VSPacmanAction.GO_SOUTH;
			}
		}
	}

	@Override
	public VSBot getNewInstance() {
		return new VSBot_Simple_Defender();
	}
}
