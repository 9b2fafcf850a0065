package de.fh.pacman.bots;

import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.util.Vector2;
import de.fh.pacman.GhostPercept;
import de.fh.pacman.PacmanStartInfo;
import de.fh.pacman.enums.GhostAction;
import de.fh.pacman.enums.GhostActionEffect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.function.Predicate;

/**
 * Abstract class for every ghost bot.
 * The GhostPercept and GhostActionEffect are automatically saved, and can be accessed with the
 * protected fields "percept" and "actionEffect".
 * 
 * percept := the current percept which is used to create the returned action
 * actionEffect := the effect of the last action
 * 
 * Write a sub class method action(GhostPercept, GhostActionEffect); and create
 * a new instance in the method getNewInstance(); when you want to use a new object to create a more
 * dumb ghost.
 *
 */
public abstract class Bot_Ghost implements InputSource {
	// No need to access it - change action(...) method if needed!
	protected PacmanStartInfo startInfo;
	/**
	 * This stays null until the server writes the first percept. read() passes it on as it is.
	 */
	protected GhostPercept percept;
	/**
	 * This is null until the first action has an effect, so action() can receive a null effect on
	 * the first turn.
	 */
	protected GhostActionEffect actionEffect;
	
	@Override
	public final GhostAction read() {
		return action(percept, actionEffect);
	}

	@Override
	public final void write(Object obj) {
		// Each write replaces only the field of its own type. Objects of any other type are
		// ignored.
		if(obj instanceof GhostPercept) {
			percept = (GhostPercept) obj;
		} else if(obj instanceof GhostActionEffect) {
			actionEffect = (GhostActionEffect) obj;
		} else if(obj instanceof PacmanStartInfo) {
			startInfo = (PacmanStartInfo) obj;
		}
	}

	/**
	 * The method to generate an action out of a percept and an effect.
	 * 
	 * @param percept the new percept
	 * @param actionEffect the effect of the last action
	 * @return the action
	 */
	public abstract GhostAction action(GhostPercept percept, GhostActionEffect actionEffect);
	
	
	/**
	 * return a new instance of the bot
	 * 
	 * @return new instance
	 * 
	 */
	public abstract Bot_Ghost getNewInstance();
	
	/**
	 * A* algorithm with custom filter, for walls, etc.
	 *
	 */
	protected class AStar<T>{
		/**
		 * The search runs entirely in the constructor. Afterwards getPath() holds the steps from
		 * start to goal, excluding the start, or null.
		 */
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
		public AStar(T[][] worldView, Vector2 start, Vector2 goal, Predicate<T> filter) {
			// With a null start or goal nothing is set up. getPath() then returns null and
			// printPath() prints nothing.
			if(start == null || goal == null)
				return;
			this.worldView = worldView;
			this.start = start;
			this.goal = goal;
			this.filter = filter;
			closedSet = new HashSet<>(); //The set of nodes already evaluated.
			openSet = new HashSet<>(); //The set of currently discovered nodes still to be evaluated.
			// Initially, only the start node is known.
			openSet.add(start);
			cameFrom = new HashMap<>();
			gScore = new HashMap<>(); //The cost of going from start to start is zero.
			// Every cell gets its Manhattan distance from start as its initial cost. This value is
			// only compared for nodes already in openSet, whose cost was set by an expansion.
			for(int x = 0; x < worldView.length; x++) {
				for(int y = 0; y < worldView[x].length; y++) {
					Vector2 f = new Vector2(x,y);
					gScore.put(f, distBetween(start, f));
				}
			}
			gScore.put(start, 0);
			fScore = new HashMap<>(); //For the first node, that value is completely heuristic.
			// The seed is the plain Manhattan distance to goal. The start is then overwritten with
			// the doubled estimate.
			for(int x = 0; x < worldView.length; x++) {
				for(int y = 0; y < worldView[x].length; y++) {
					Vector2 f = new Vector2(x,y);
					fScore.put(f, distBetween(goal, f));
				}
			}
			fScore.put(start, heuristicCostEstimate(start, goal));
			while(!openSet.isEmpty()) {
				Vector2 current = getLowestFNode(openSet); //the node in openSet having the lowest fScore[] value
				if(current.equals(goal)) {
					// The reconstructed path begins with start, so removing it makes the first
					// element the first step. Start (1,1) and goal (1,3) give [(1,2),(1,3)]. If
					// start equals goal, the result is an empty list, not null.
					path = reconstructPath(cameFrom, current);
					if(path != null)
						path.removeFirst();
					return;
				}
				openSet.remove(current);
				closedSet.add(current);
				Vector2[] neighbors = getNeighbors(current);
				for(Vector2 neighbor : neighbors) {
					if(neighbor == null)
						continue;
					// The filter is tested only on neighbours, never on the start tile. A goal
					// tile that fails the filter is therefore never reached.
					if(!filter.test(getTile(neighbor)))
						continue;
					if(closedSet.contains(neighbor))
						continue;
					if(openSet.contains(neighbor) && gScore.get(current) + distBetween(current, neighbor) >= gScore.get(neighbor)) // a discovered node is recorded again only over a shorter route
						continue;
					cameFrom.put(neighbor, current);
					gScore.put(neighbor, gScore.get(current) + distBetween(current, neighbor));
					fScore.put(neighbor, gScore.get(neighbor) + heuristicCostEstimate(neighbor, goal));
					openSet.add(neighbor);
				}
			}
			// The open set ran empty without reaching goal, so no route passes the filter.
			path = null;
		}
		/**
		 * Off-grid cells are left out, so the array never holds null. The order is north, west,
		 * south, east.
		 */
		private Vector2[] getNeighbors(Vector2 current) {
			ArrayList<Vector2> v = new ArrayList<>();
			if(onGrid(current.getX(), current.getY()-1))
				v.add(new Vector2(current.getX(), current.getY()-1));
			if(onGrid(current.getX()-1, current.getY()))
				v.add(new Vector2(current.getX()-1, current.getY()));
			if(onGrid(current.getX(), current.getY()+1))
				v.add(new Vector2(current.getX(), current.getY()+1));
			if(onGrid(current.getX()+1, current.getY()))
				v.add(new Vector2(current.getX()+1, current.getY()));
			Vector2[] neighbors = new Vector2[v.size()];
			for(int i = 0; i < v.size(); i++)
				neighbors[i] = v.get(i);
			return neighbors;
		}
		private boolean onGrid(int x, int y) {
			// Every row is assumed to be as long as row 0, so worldView must be rectangular.
			return x > -1 && y > -1 && x < worldView.length && y < worldView[0].length;
		}
		/**
		 * This is a linear scan over the set. The first element is taken unconditionally. A later
		 * one replaces it only if its fScore is strictly lower and its tile passes the filter.
		 */
		private Vector2 getLowestFNode(HashSet<Vector2> nodes) {
			Iterator<Vector2> it = nodes.iterator();
			Vector2 result = null;
			while(it.hasNext()) {
				Vector2 next = it.next();
				if(result == null ||
						(fScore.get(result) > fScore.get(next) &&
						filter.test(getTile(next))))
					result = next;
			}
			return result;
		}
		private Integer distBetween(Vector2 from, Vector2 f) {
			int dX = Math.abs(f.getX() - from.getX());
			int dY = Math.abs(f.getY() - from.getY());
			return dX+dY;
		}
		private Integer heuristicCostEstimate(Vector2 from, Vector2 to) {
			int dX = Math.abs(to.getX() - from.getX());
			int dY = Math.abs(to.getY() - from.getY());
			// This is twice the Manhattan distance, while each step costs 1. For example, (0,0) to
			// (2,1) is estimated at 6 against a true minimum of 3. The estimate can exceed the
			// real cost, so the path is not guaranteed to be shortest.
			return (dX+dY)*2;
		}
		private LinkedList<Vector2> reconstructPath(
				HashMap<Vector2, Vector2> cameFrom, Vector2 current) {
			LinkedList<Vector2> totalPath = new LinkedList<>();
			// push prepends, so walking back from goal leaves the list in start-to-goal order.
			totalPath.push(current);
			while(cameFrom.containsKey(current)) {
				current = cameFrom.get(current);
				totalPath.push(current);
			}
			return totalPath;
		}
		public LinkedList<Vector2> getPath() {
			return path;
		}
		public void printPath() {
			if(path == null)
				return;
			System.out.println("A* from "+start+" to "+goal+":");
			for(Vector2 v : path)
				System.out.print(v.getX()+" "+v.getY()+", ");
			System.out.println();
		}
		public T getTile(Vector2 vector) {
			// The view is indexed as [x][y].
			return worldView[vector.getX()][vector.getY()];
		}
	}
}
