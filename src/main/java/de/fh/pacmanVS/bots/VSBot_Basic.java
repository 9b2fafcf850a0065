/*
 * Supplies the shared helpers for the pacman bots: it scans the level grid for dots on each team's
 * half, picks targets such as the nearest enemy pacman or the safest enemy dot, and turns a chosen
 * target into one next step with the inner A* search. The level is split at the middle column,
 * width / 2, and the team read from startInfo decides which half is its own. Targets are ranked by
 * the table in allDistances, which distance builds from the current level on its first call and
 * then reuses for the life of the bot.
 */
package de.fh.pacmanVS.bots;

import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.VSPacman;
import de.fh.pacmanVS.enums.Team;
import de.fh.pacmanVS.enums.VSPacmanTileType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

public abstract class VSBot_Basic extends VSBot {
	// distances from every free tile to all other tiles, computed once
	private Hashtable<Vector2, double[][]> allDistances;

	/**
	 * Only empty, dot and pacman tiles pass, so ghost and ghost-with-dot tiles block a path just
	 * as walls do.
	 */
	protected boolean canPass(VSPacmanTileType type) {
		return type == VSPacmanTileType.EMPTY || type == VSPacmanTileType.DOT
				|| type == VSPacmanTileType.PACMAN;
	}

	/**
	 * An opponent counts as a ghost while it stands on its own team's half; with a level 20
	 * columns wide the split is at 10, so for team BLUE an opponent at x = 10 is a ghost and one
	 * at x = 9 is not.
	 */
	protected boolean isGhost(Vector2 enemy) {
		if (startInfo.getTeam() == Team.BLUE) {
			return enemy.getX() >= (percept.getTotalLevel().length / 2);
		} else {
			return enemy.getX() < (percept.getTotalLevel().length / 2);
		}
	}

	/**
	 * Returns only the first step of the path, or null when start or goal is null, no path exists,
	 * or start equals goal (that path is empty once the start tile is dropped); the goal tile must
	 * pass canPass too, or it is never entered.
	 */
	protected Vector2 aStar(Vector2 start, Vector2 goal) {
		AStar<VSPacmanTileType> aStar = new AStar<VSPacmanTileType>(
				percept.getTotalLevel(), start, goal, t -> t != VSPacmanTileType.WALL && canPass(t));
		if (aStar.getPath() == null || aStar.getPath().isEmpty()) {
			return null;
		} else {
			return aStar.getPath().removeFirst();
		}
	}
	
	/**
	 * Tries every own dot against every opponent and keeps the smallest table distance, so the
	 * result is the own dot nearest to any opponent, the first found winning ties; null when there
	 * are no own dots or no opponents.
	 */
	protected Vector2 ownDotClosestToEnemy() {
		Vector2 result = null;
		int shortestDistance = Integer.MAX_VALUE;
		int distance = 0;
		List<Vector2> ownDots = ownDots();
		for (Vector2 dot : ownDots) {
			for (Vector2 v : percept.getOpponents()) {
				if ((distance = distance(dot.getX(), dot.getY(), v.getX(), v.getY())) < shortestDistance) {
					result = new Vector2(dot.getX(), dot.getY());
					shortestDistance = distance;
				}
			}
		}
		return result;
	}
	
	/**
	 * Picks the enemy dot whose nearest opponent is furthest away, skipping dots under a ghost;
	 * shortestDistance here holds the largest value so far. With no opponents every distance stays
	 * Integer.MAX_VALUE, so the first eligible dot wins and no later one can beat it.
	 */
	protected Vector2 enemyDotFurthestFromEnemy() {
		VSPacmanTileType[][] tiles = percept.getTotalLevel();
		Vector2 result = null;
		int shortestDistance = Integer.MIN_VALUE;
		int distance = 0;
		List<Vector2> oppDots = enemyDots();
		for (Vector2 dot : oppDots) {
			VSPacmanTileType tile = tiles[dot.getX()][dot.getY()];
			if(tile != VSPacmanTileType.GHOST && tile != VSPacmanTileType.GHOST_AND_DOT) {
				// the distance to the nearest opponent
				distance = Integer.MAX_VALUE;
				for (Vector2 v : percept.getOpponents()) {
					distance = Math.min(distance, distance(dot.getX(), dot.getY(), v.getX(), v.getY()));
				}
				if (distance > shortestDistance) {
					result = new Vector2(dot.getX(), dot.getY());
					shortestDistance = distance;
				}
			}
		}
		return result;
	}

	/**
	 * The own half is columns [0, width/2) for BLUE and [width/2, width) otherwise, e.g. 0..9 and
	 * 10..20 for width 21. Dots under a ghost are included, and the height is taken from tiles[0],
	 * so all columns must be the same length.
	 */
	private List<Vector2> ownDots() {
		List<Vector2> result = new LinkedList<Vector2>();
		int startX, endX;
		if (startInfo.getTeam() == Team.BLUE) {
			startX = 0;
			endX = percept.getTotalLevel().length / 2;
		} else {
			startX = percept.getTotalLevel().length / 2;
			endX = percept.getTotalLevel().length;
		}
		VSPacmanTileType[][] tiles = percept.getTotalLevel();
		for (int x = startX; x < endX; x++) {
			for (int y = 0; y < tiles[0].length; y++) {
				if (tiles[x][y] == VSPacmanTileType.DOT
						|| tiles[x][y] == VSPacmanTileType.GHOST_AND_DOT) {
					result.add(new Vector2(x, y));
				}
			}
		}
		return result;
	}

	/**
	 * Mirror of ownDots: scans the other half of the columns and collects DOT and GHOST_AND_DOT
	 * tiles, column by column and then row by row.
	 */
	private List<Vector2> enemyDots() {
		List<Vector2> result = new LinkedList<Vector2>();
		int startX, endX;
		if (startInfo.getTeam() == Team.BLUE) {
			startX = percept.getTotalLevel().length / 2;
			endX = percept.getTotalLevel().length;
		} else {
			startX = 0;
			endX = percept.getTotalLevel().length / 2;
		}
		VSPacmanTileType[][] tiles = percept.getTotalLevel();
		for (int x = startX; x < endX; x++) {
			for (int y = 0; y < tiles[0].length; y++) {
				if (tiles[x][y] == VSPacmanTileType.DOT
						|| tiles[x][y] == VSPacmanTileType.GHOST_AND_DOT) {
					result.add(new Vector2(x, y));
				}
			}
		}
		return result;
	}

	/**
	 * Nearest opponent that is not a ghost, i.e. one standing on this team's half, measured from
	 * the own position; null if there is none.
	 */
	protected Vector2 closestEnemy() {
		Vector2 result = null;
		int shortestDistance = Integer.MAX_VALUE;
		int distance = 0;
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		for (Vector2 v : percept.getOpponents()) {
			if (!isGhost(v)) {
				if ((distance = distance(x, y, v.getX(), v.getY())) < shortestDistance) {
					result = new Vector2(v.getX(), v.getY());
					shortestDistance = distance;
				}
			}
		}
		return result;
	}
	
	/**
	 * Own dot with the largest distance from the own position, skipping tiles covered by a ghost;
	 * null when no such dot exists.
	 */
	protected Vector2 furthestOwnDot() {
		VSPacmanTileType[][] tiles = percept.getTotalLevel();
		Vector2 result = null;
		int shortestDistance = Integer.MIN_VALUE;
		int distance = 0;
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		List<Vector2> dots = ownDots();
		for (Vector2 dot : dots) {
			int dx = dot.getX();
			int dy = dot.getY();
			if(tiles[dx][dy] != VSPacmanTileType.GHOST && tiles[dx][dy] != VSPacmanTileType.GHOST_AND_DOT) {
				if ((distance = distance(x, y, dx, dy)) > shortestDistance) {
					result = new Vector2(dx, dy);
					shortestDistance = distance;
				}
			}
		}
		return result;
	}

	/**
	 * Nearest enemy dot from the own position, skipping tiles covered by a ghost; on equal
	 * distances the first one scanned (lowest column, then row) wins.
	 */
	protected Vector2 closestEnemyDot() {
		VSPacmanTileType[][] tiles = percept.getTotalLevel();
		Vector2 result = null;
		int shortestDistance = Integer.MAX_VALUE;
		int distance = 0;
		int x = percept.getPosition().getX();
		int y = percept.getPosition().getY();
		List<Vector2> dots = enemyDots();
		for (Vector2 dot : dots) {
			int dx = dot.getX();
			int dy = dot.getY();
			if(tiles[dx][dy] != VSPacmanTileType.GHOST && tiles[dx][dy] != VSPacmanTileType.GHOST_AND_DOT) {
				if ((distance = distance(x, y, dx, dy)) < shortestDistance) {
					result = new Vector2(dx, dy);
					shortestDistance = distance;
				}
			}
		}
		return result;
	}

	/**
	 * The first point must be a non-wall tile, since only those have an entry in the table. The
	 * table is built from the level at the first call and never rebuilt, and each stored double is
	 * truncated to int.
	 */
	protected int distance(int x1, int y1, int x2, int y2) {
		if(allDistances == null) {
			allDistances = calcAllDistances(percept.getTotalLevel());
		}
		return (int) allDistances.get(new Vector2(x1, y1))[x2][y2];
	}

	/**
	 * Copies the level into state with every non-wall tile made EMPTY, so dots, ghosts and pacmans
	 * do not affect the result. It then runs the package-level AStar.aStar from each non-wall tile
	 * with no goal and stores the grid that call fills under that tile's position; a 10 by 5 level
	 * with 30 free tiles gives 30 grids of 50 cells.
	 */
	private static Hashtable<Vector2, double[][]> calcAllDistances(VSPacmanTileType[][] tiles) {
		Hashtable<Vector2, double[][]> allDistances = new Hashtable<Vector2, double[][]>();
		
		VSPacmanTileType[][] state = new VSPacmanTileType[tiles.length][tiles[0].length];
		
		for (int x = 0; x < tiles.length; x++) {
			for (int y = 0; y < tiles[0].length; y++) {
				if (tiles[x][y] == VSPacmanTileType.WALL) {
					state[x][y] = VSPacmanTileType.WALL;
				} else {
					state[x][y] = VSPacmanTileType.EMPTY;
				}
			}
		}

		for (int x = 0; x < tiles.length; x++) {
			for (int y = 0; y < tiles[0].length; y++) {
				if (tiles[x][y] != VSPacmanTileType.WALL) {
					double[][] distances = new double[tiles.length][tiles[0].length];

					de.fh.pacmanVS.bots.AStar.aStar(state, new Vector2(x, y), null, tile -> tile != VSPacmanTileType.WALL,
							(from, to) -> 0.0, distances);
					allDistances.put(new Vector2(x, y), distances);
				}
			}
		}

		return allDistances;
	}

	protected int distance(VSPacman pacman, int x, int y) {
		return distance(pacman.getX(), pacman.getY(), x, y);
	}

	protected int distance(VSPacman pacman, VSPacman other) {
		return distance(pacman.getX(), pacman.getY(), other.getX(), other.getY());
	}

	/**
	 * The whole search runs inside the constructor, and callers read the result with getPath
	 * afterwards. Nodes are grid positions kept in hash sets and maps, so Vector2 equality decides
	 * whether two positions are the same node.
	 */
	protected class AStar<T> {
		private LinkedList<Vector2> path;
		private HashSet<Vector2> closedSet;
		private HashSet<Vector2> openSet;
		private HashMap<Vector2, Vector2> cameFrom;
		private HashMap<Vector2, Integer> gScore;
		private HashMap<Vector2, Integer> fScore;
		private Vector2 start;
		private Vector2 goal;
		private T[][] worldView;
		private Predicate<T> filter;

		public AStar(T[][] worldView, Vector2 start, Vector2 goal,
				Predicate<T> filter) {
			// A null start or goal leaves path null, which aStar treats as no step.
			if (start == null || goal == null) {
				return;
			}
			this.worldView = worldView;
			this.start = start;
			this.goal = goal;
			this.filter = filter;
			closedSet = new HashSet<Vector2>();

			openSet = new HashSet<Vector2>();
			openSet.add(start);

			cameFrom = new HashMap<Vector2, Vector2>();

			// Each cell starts with its Manhattan distance from start as its g score, and fScore
			// below starts with the Manhattan distance to goal, before start itself gets 0 and its
			// own estimate.
			gScore = new HashMap<Vector2, Integer>();
			for (int x = 0; x < worldView.length; x++) {
				for (int y = 0; y < worldView[x].length; y++) {
					Vector2 cell = new Vector2(x, y);
					gScore.put(cell, distBetween(start, cell));
				}
			}
			gScore.put(start, 0);

			fScore = new HashMap<Vector2, Integer>();
			for (int x = 0; x < worldView.length; x++) {
				for (int y = 0; y < worldView[x].length; y++) {
					Vector2 cell = new Vector2(x, y);
					fScore.put(cell, distBetween(goal, cell));
				}
			}
			fScore.put(start, heuristicCostEstimate(start, goal));

			while (!openSet.isEmpty()) {
				Vector2 current = getLowestFNode(openSet);
				if (current.equals(goal)) {
					path = reconstructPath(cameFrom, current);
					if (path != null) {
						// reconstructPath puts the start tile first; dropping it leaves the path
						// beginning with the first step to take.
						path.removeFirst();
					}
					return;
				}
				openSet.remove(current);
				closedSet.add(current);
				Vector2[] neighbors = getNeighbors(current);
				for (Vector2 neighbor : neighbors) {
					// Neighbours whose tile fails the filter are never opened, the goal included.
					if (neighbor != null && filter.test(getTile(neighbor))) {
						if (!closedSet.contains(neighbor)
								&& (!openSet.contains(neighbor) || gScore.get(current)
										+ distBetween(current, neighbor) < gScore.get(neighbor))) {
							// neighbor reached for the first time or over a shorter route, via current
							cameFrom.put(neighbor, current);
							// Each step adds 1, since adjacent cells are one apart in Manhattan
							// distance.
							gScore.put(neighbor, gScore.get(current)
									+ distBetween(current, neighbor));
							fScore.put(neighbor, gScore.get(neighbor)
									+ heuristicCostEstimate(neighbor, goal));
							openSet.add(neighbor);
						}
					}
				}
			}
			// open set is empty and the goal was not reached => fail
			path = null;
			return;
		}

		/**
		 * Up to four orthogonal neighbours that lie on the grid, in the order north (y - 1), west,
		 * south, east; there are no diagonal moves.
		 */
		private Vector2[] getNeighbors(Vector2 current) {
			ArrayList<Vector2> v = new ArrayList<Vector2>();
			if (onGrid(current.getX(), current.getY() - 1)) {
				v.add(new Vector2(current.getX(), current.getY() - 1));
			}
			if (onGrid(current.getX() - 1, current.getY())) {
				v.add(new Vector2(current.getX() - 1, current.getY()));
			}
			if (onGrid(current.getX(), current.getY() + 1)) {
				v.add(new Vector2(current.getX(), current.getY() + 1));
			}
			if (onGrid(current.getX() + 1, current.getY())) {
				v.add(new Vector2(current.getX() + 1, current.getY()));
			}
			Vector2[] neighbors = new Vector2[v.size()];
			for (int i = 0; i < v.size(); i++) {
				neighbors[i] = v.get(i);
			}
			return neighbors;
		}

		private boolean onGrid(int x, int y) {
			return x > -1 && y > -1 && x < worldView.length
					&& y < worldView[0].length;
		}

		/**
		 * The first node from the iterator is taken unconditionally, and a later one replaces it
		 * only if its f score is strictly lower and its tile passes the filter, so ties follow
		 * HashSet iteration order.
		 */
		private Vector2 getLowestFNode(HashSet<Vector2> nodes) {
			Iterator<Vector2> it = nodes.iterator();
			Vector2 result = null;
			while (it.hasNext()) {
				Vector2 next = it.next();
				if ((result == null)
						|| ((fScore.get(result) > fScore.get(next)) && filter
								.test(getTile(next)))) {
					result = next;
				}
			}
			return result;
		}

		private Integer distBetween(Vector2 origin, Vector2 cell) {
			int dX = Math.abs(cell.getX() - origin.getX());
			int dY = Math.abs(cell.getY() - origin.getY());
			return dX + dY;
		}

		/**
		 * The estimate is twice the Manhattan distance, e.g. (0,0) to (3,4) gives (3 + 4) * 2 =
		 * 14, while each real step costs 1, so the search leans toward the goal and the path found
		 * is not always a shortest one.
		 */
		private Integer heuristicCostEstimate(Vector2 origin, Vector2 target) {
			int dX = Math.abs(target.getX() - origin.getX());
			int dY = Math.abs(target.getY() - origin.getY());
			return (dX + dY) * 2;
		}

		/**
		 * push adds at the front, so walking back through cameFrom yields the path start first:
		 * with c reached from b and b from a, the result is [a, b, c].
		 */
		private LinkedList<Vector2> reconstructPath(
				HashMap<Vector2, Vector2> cameFromMap, Vector2 current) {
			LinkedList<Vector2> totalPath = new LinkedList<Vector2>();
			totalPath.push(current);
			while (cameFromMap.containsKey(current)) {
				current = cameFromMap.get(current);
				totalPath.push(current);
			}

			return totalPath;
		}

		public LinkedList<Vector2> getPath() {
			return path;
		}

		public void printPath() {
			if (path == null) {
				return;
			}
			System.out.println("A* from " + start + " to " + goal + ":");
			for (Vector2 v : path) {
				System.out.print(v.getX() + " " + v.getY() + ", ");
			}
			System.out.println();
		}

		/**
		 * There is no bounds check; the position must lie on the grid.
		 */
		public T getTile(Vector2 vector) {
			return worldView[vector.getX()][vector.getY()];
		}
	}
}
