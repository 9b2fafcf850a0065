package de.fh.pacmanVS.bots;

import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;
import de.fh.pacmanVS.enums.VSPacmanTileType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/**
 * Implements an A* Search Algorithm
 */
class AStar {

    private LinkedList<Vector2> path;
    private HashSet<Vector2> closedSet;
    private HashSet<Vector2> openSet;
    private HashMap<Vector2, Vector2> cameFrom;
    private HashMap<Vector2, Integer> gScore;
    private HashMap<Vector2, Integer> fScore;
    private Vector2 start;
    private Vector2 goal;
    private VSPacmanTileType[][] worldView;
    private Predicate<VSPacmanTileType> filter;
    private boolean stopNextToGoal;
    private HeuristicFunc heuristicFunc;
    private double[][] ratings;

    /**
     * Returns a Path from start to goal using the A* Search Algorithm
     *
     * @param worldView The 2D array of VSPacman Tiles. Dimension worldView.length * worldView[0].length
     * @param start     The start position for calculation
     * @param goal      The goal position for calculation
     * @param filter    A predicate to filter unwanted tiles
     * @return A Linked List containing Waypoints sorted from start to goal
     */
    public static LinkedList<Vector2> aStar(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter) {
        AStar aStar = new AStar(worldView, start, goal, filter, false, null);
        aStar.solve();
        return aStar.getPath();
    }

    /**
     * Returns a Path from start to goal using the A* Search Algorithm.
     * The last Waypoint in the path is next to the goal.
     *
     * @param worldView The 2D array of VSPacman Tiles. Dimension worldView.length * worldView[0].length
     * @param start     The start position for calculation
     * @param goal      The goal position for calculation
     * @param filter    A predicate to filter unwanted tiles
     * @return A Linked List containing Waypoints sorted from start to goal
     */
    public static LinkedList<Vector2> aStarEx(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter) {
        AStar aStar = new AStar(worldView, start, goal, filter, true, null);
        aStar.solve();
        return aStar.getPath();
    }

    /**
     * Returns a Path from start to goal using the A* Search Algorithm.
     * Uses a custom heuristic function for h(n) instead of the default Manhattan-based estimate.
     *
     * @param worldView     The 2D array of VSPacman Tiles. Dimension worldView.length * worldView[0].length
     * @param start         The start position for calculation
     * @param goal          The goal position for calculation
     * @param filter        A predicate to filter unwanted tiles
     * @param heuristicFunc An anonymous Heuristic function parameter implementing h(n) in the format (start, goal) -> DOUBLE
     * @return A Linked List containing Waypoints sorted from start to goal
     */
    public static LinkedList<Vector2> aStar(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter, HeuristicFunc heuristicFunc) {
        AStar aStar = new AStar(worldView, start, goal, filter, false, heuristicFunc);
        aStar.solve();
        return aStar.getPath();
    }

    /**
     * Returns a Path from start to goal using the A* Search Algorithm.
     * Uses a custom heuristic function for h(n) instead of the default Manhattan-based estimate.
     * Also writes the f-value of every discovered tile into ratings
     *
     * @param worldView     The 2D array of VSPacman Tiles. Dimension worldView.length * worldView[0].length
     * @param start         The start position for calculation
     * @param goal          The goal position for calculation
     * @param filter        A predicate to filter unwanted tiles
     * @param heuristicFunc An anonymous Heuristic function parameter implementing h(n) in the format (start, goal) -> DOUBLE
     * @param ratings       A 2D array of Doubles receiving the rating of every discovered tile
     * @return A Linked List containing Waypoints sorted from start to goal
     */
    public static LinkedList<Vector2> aStar(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter, HeuristicFunc heuristicFunc, double[][] ratings) {
        AStar aStar = new AStar(worldView, start, goal, filter, false, heuristicFunc, ratings);
        aStar.solve();
        return aStar.getPath();
    }

    private AStar(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter) {
        this.worldView = worldView;
        this.start = start;
        this.goal = goal;
        this.filter = filter;
    }

    private AStar(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter, boolean stopNextToGoal, HeuristicFunc heuristicFunc) {
        this(worldView, start, goal, filter);
        this.stopNextToGoal = stopNextToGoal;
        this.heuristicFunc = heuristicFunc;
    }

    private AStar(VSPacmanTileType[][] worldView, Vector2 start, Vector2 goal, Predicate<VSPacmanTileType> filter, boolean stopNextToGoal, HeuristicFunc heuristicFunc, double[][] ratings) {
        this(worldView, start, goal, filter, stopNextToGoal, heuristicFunc);
        this.ratings = ratings;
    }

    public void solve() {
        this.closedSet = new HashSet<>();
        this.openSet = new HashSet<>();
        this.openSet.add(start);

        this.cameFrom = new HashMap<>();
        this.gScore = new HashMap<>();

        // Every tile gets an entry so the unboxing gets below never meet null. These start values
        // are never compared: a tile enters openSet only after its gScore is overwritten, and
        // start is reset to 0 next.
        for (int x = 0; x < this.worldView.length; x++) {
            for (int y = 0; y < this.worldView[x].length; y++) {
                Vector2 f = new Vector2(x, y);
                gScore.put(f, this.distBetween(start, f));
            }
        }
        gScore.put(start, 0);

        this.fScore = new HashMap<>();
        // Placeholders like gScore; getLowestFNode only reads open tiles, whose fScore was set
        // when they were added.
        for (int x = 0; x < this.worldView.length; x++) {
            for (int y = 0; y < this.worldView[x].length; y++) {
                Vector2 f = new Vector2(x, y);
                if (this.goal == null) {
                    this.fScore.put(f, 0);
                    continue;
                }
                this.fScore.put(f, this.distBetween(this.goal, f));
            }
        }
        if (this.goal == null)
            this.fScore.put(start, 0);
        else this.fScore.put(start, this.heuristicCostEstimate(start, this.goal));

        while (!this.openSet.isEmpty()) {
            Vector2 current = this.getLowestFNode(this.openSet);
            // Reaching the goal ends the search. With stopNextToGoal any tile at Manhattan
            // distance 1 from the goal also ends it, so a goal the filter rejects can still be
            // approached.
            if (current.equals(this.goal) || (stopNextToGoal && 1 == Util.manhattan(current.getX(), current.getY(), this.goal.getX(), this.goal.getY()))) {
                this.path = this.reconstructPath(this.cameFrom, current);
                // reconstructPath never returns null; removeFirst drops start, so the path begins
                // with the first step. Example: start (1,1), goal (1,3) gives [(1,2), (1,3)];
                // start equal to goal gives an empty list.
                if (this.path != null)
                    this.path.removeFirst();
                return;
            }

            this.openSet.remove(current);
            this.closedSet.add(current);

            Vector2[] neighbors = this.getNeighbors(current);
            for (Vector2 neighbor : neighbors) {
                if (neighbor != null) {

                    if (this.filter.test(this.getTile(neighbor))) {
                        // && binds tighter than ||: a closed tile is always skipped and never
                        // reopened, an open tile is skipped only when the new cost is not lower,
                        // and an unseen tile is always taken.
                        if (this.closedSet.contains(neighbor) || this.openSet.contains(neighbor)
                                && this.gScore.get(current) + this.distBetween(current, neighbor) >= this.gScore.get(neighbor)) {
                            continue;
                        }

                        this.cameFrom.put(neighbor, current);

                        this.gScore.put(neighbor, this.gScore.get(current) + this.distBetween(current, neighbor));
                        int fRating = this.gScore.get(neighbor)
                                + this.heuristicCostEstimate(neighbor, this.goal == null ? start : goal);

                        if (this.ratings != null)
                            this.ratings[neighbor.getX()][neighbor.getY()] = fRating;
                        this.fScore.put(neighbor, fRating);

                        this.openSet.add(neighbor);
                    }
                }
            }
        }
        this.path = null;
    }

    private Vector2[] getNeighbors(Vector2 current) {
        ArrayList<Vector2> v = new ArrayList<>();
        if (this.onGrid(current.getX(), current.getY() - 1))
            v.add(new Vector2(current.getX(), current.getY() - 1));

        if (this.onGrid(current.getX() - 1, current.getY()))
            v.add(new Vector2(current.getX() - 1, current.getY()));

        if (this.onGrid(current.getX(), current.getY() + 1))
            v.add(new Vector2(current.getX(), current.getY() + 1));

        if (this.onGrid(current.getX() + 1, current.getY()))
            v.add(new Vector2(current.getX() + 1, current.getY()));

        Vector2[] neighbors = new Vector2[v.size()];
        for (int i = 0; i < v.size(); i++) {
            neighbors[i] = v.get(i);
        }
        return neighbors;
    }

    private boolean onGrid(int x, int y) {
        return (x > -1 && y > -1 && x < this.worldView.length && y < this.worldView[0].length);
    }

    private Vector2 getLowestFNode(HashSet<Vector2> openNodes) {
        Iterator<Vector2> it = openNodes.iterator();
        Vector2 result = null;
        while (it.hasNext()) {
            Vector2 next = it.next();
            // The first tile is taken unconditionally; a later one replaces it only with strictly
            // lower f and a tile the filter accepts, so ties keep HashSet order. Neighbours were
            // filtered before entry, so the test matters only for start.
            if (result == null || (this.fScore.get(result) > this.fScore.get(next) && this.filter.test(this.getTile(next))))
                result = next;
        }
        return result;
    }

    private Integer distBetween(Vector2 from, Vector2 f) {
        int dX = Math.abs(f.getX() - from.getX());
        int dY = Math.abs(f.getY() - from.getY());
        return dX + dY;
    }

    private Integer heuristicCostEstimate(Vector2 from, Vector2 to) {
        if (this.heuristicFunc == null) {
            int dX = Math.abs(to.getX() - from.getX());
            int dY = Math.abs(to.getY() - from.getY());
            // Twice the Manhattan distance exceeds the true remaining cost, since every step costs
            // 1, so the search runs greedily toward the goal and the path is not guaranteed to be
            // shortest. Example: from (0,0) to (2,3) the estimate is 10, the best possible cost 5.
            return (dX + dY) * 2;
        }
        // A custom heuristic's Double is truncated toward zero, e.g. 2.9 becomes 2.
        return this.heuristicFunc.apply(from, to).intValue();
    }

    private LinkedList<Vector2> reconstructPath(HashMap<Vector2, Vector2> cameFromMap, Vector2 current) {
        LinkedList<Vector2> totalPath = new LinkedList<>();
        // push adds at the front, so the list ends up ordered from start to current.
        totalPath.push(current);
        while (cameFromMap.containsKey(current)) {
            current = cameFromMap.get(current);
            totalPath.push(current);
        }
        return totalPath;
    }

    public LinkedList<Vector2> getPath() {
        return this.path;
    }

    public void printPath() {
        if (this.path == null)
            return;
        System.out.println("A* from " + start + " to " + goal + ":");
        for (Vector2 v : this.path) {
            System.out.print(v.getX() + " " + v.getY() + ", ");
        }
        System.out.println();
    }

    /**
     * Returns the tile type of a VSPacmanTileType for X and Y values of a vector
     */
    public VSPacmanTileType getTile(Vector2 vector) {
        return this.worldView[vector.getX()][vector.getY()];
    }

    /**
     * Heuristic function for custom h(n)
     */
    public interface HeuristicFunc extends BiFunction<Vector2, Vector2, Double> {
    }
}
