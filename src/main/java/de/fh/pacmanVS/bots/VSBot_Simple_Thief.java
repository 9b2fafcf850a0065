package de.fh.pacmanVS.bots;

import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.VSPacmanPercept;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;

/**
 * Tries to eat specified amount of enemy dots without caring about points.
 */
public class VSBot_Simple_Thief extends VSBot_Basic {
	/**
	 * The number of carried dots that makes the bot turn back.
	 */
	private int dotsToEat = 1;

	@Override
	public VSPacmanAction action(VSPacmanPercept percept,
			VSPacmanActionEffect actionEffect) {
		Vector2 start = percept.getPosition();
		// null is the target not defined yet
		Vector2 goal = null;
		goal = enemyDotFurthestFromEnemy();

		// This replaces the dot target even though it was already computed. Once full, the goal is
		// the own dot furthest away, or spawn when that is null.
		if (percept.getCarriedDots().size() >= dotsToEat) {
			// we have enough dots, escape!
			goal = furthestOwnDot();
		}

		if (goal == null) {
			// no suitable dot found
			goal = startInfo.getSpawn();
		}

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
		return new VSBot_Simple_Thief();
	}
}
