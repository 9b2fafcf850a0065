/*
 * Base for the wumpus bots: write keeps the newest percept and action effect, and read hands both
 * to the subclass's action method to get the next move. frontSafe checks the tile straight ahead,
 * and the inner AStar class finds a four-way grid path between two cells whose tiles pass a
 * filter. AStar does its whole search in the constructor, so callers read the result afterwards.
 */
package de.fh.wumpus.bots;

import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.util.Vector2;
import de.fh.wumpus.WumpusPercept;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusActionEffect;
import de.fh.wumpus.enums.WumpusTileType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.function.Predicate;

public abstract class Bot_Wumpus implements InputSource{

    protected WumpusPercept percept;
    protected WumpusActionEffect actionEffect;

    public final WumpusAction read(){
        return action(percept, actionEffect);
    }

    /**
     * Objects that are neither a percept nor an action effect are ignored; before any matching
     * write, read passes null for that value.
     */
    public final void write(Object obj){
        if(obj instanceof WumpusPercept)
            percept = (WumpusPercept) obj;
        else if(obj instanceof WumpusActionEffect)
            actionEffect = (WumpusActionEffect) obj;
    }

    public abstract WumpusAction action(WumpusPercept percept, WumpusActionEffect actionEffect);

    /**
     * The cell ahead is the position plus the facing direction's offsets, so it must lie inside
     * the view array. Only EMPTY, HUNTER and GOLD count as enterable; walls, pits and every wumpus
     * tile block the move.
     */
    protected boolean frontSafe(WumpusPercept percept){
        int x = percept.getPosition().getX() + percept.getDirection().xOffset();
        int y = percept.getPosition().getY() + percept.getDirection().yOffset();
        WumpusTileType dest = percept.getView()[x][y];
        return dest == WumpusTileType.EMPTY || dest == WumpusTileType.HUNTER || dest == WumpusTileType.GOLD;
    }

    /**
     * Unit-cost A* with up to four neighbours per cell; no cell enters the open set unless filter
     * accepts its tile, except start, which is added unchecked.
     */
    protected class AStar<T>{

        private LinkedList<Vector2> path;
        private HashSet<Vector2> closedSet, openSet;
        private HashMap<Vector2, Vector2> cameFrom; // Parent nodes
        private HashMap<Vector2, Integer> gScore, // Length of the path
                fScore; // Combined score of distance heristic cost (already traveled path + estimated path to endpoint)

        private Vector2 start, goal;
        private T[][] worldView;
        private Predicate<T> filter;

        public AStar(T[][] worldView, Vector2 start, Vector2 goal, Predicate<T> filter){
            // With a null end point nothing is set up, so getPath returns null.
            if(start == null || goal == null){
                return;
            }
            // Inputs
            this.worldView = worldView;
            this.start = start;
            this.goal = goal;
            this.filter = filter;

            // Init
            closedSet = new HashSet<Vector2>();
            openSet = new HashSet<Vector2>();
            openSet.add(start);
            cameFrom = new HashMap<>();
            gScore = new HashMap<>();
            for (int x = 0; x < worldView.length; x++) {
                for (int y = 0; y < worldView[x].length; y++) {
                    Vector2 position = new Vector2(x, y);
                    gScore.put(position, distBetween(start, position));
                }
            }
            gScore.put(start, 0);
            fScore = new HashMap<>();
            for (int x = 0; x < worldView.length; x++) {
                for (int y = 0; y < worldView[x].length; y++) {
                    Vector2 position = new Vector2(x, y);
                    fScore.put(position, distBetween(goal, position));
                }
            }
            fScore.put(start, heuristicCostEstimate(start, goal));

            // Algorithm
            while (!openSet.isEmpty()) {
                Vector2 current = getLowestFNode(openSet);
                if (current.equals(goal)) {
                    // reconstructPath orders cells start first; removing start leaves only the
                    // steps still to take, so the first element is the next cell to enter and the
                    // last is goal.
                    path = reconstructPath(cameFrom, current);
                    if(path != null)
                        path.removeFirst();
                    return;
                }

                openSet.remove(current);
                closedSet.add(current);

                Vector2[] neighbors = getNeighbors(current);
                for(Vector2 neighbor : neighbors){
                    // Since && binds tighter than ||, the cost test applies only to neighbours
                    // already open: such a cell is updated only if reaching it through current is
                    // strictly cheaper. Rejected tiles and closed cells are always skipped.
                    if (neighbor == null ||
                            !filter.test(getTile(neighbor)) ||
                            closedSet.contains(neighbor) ||
                            openSet.contains(neighbor) && gScore.get(current) + distBetween(current, neighbor) >= gScore.get(neighbor))
                        continue;
                    cameFrom.put(neighbor, current);
                    // Neighbours are one cell apart, so each step adds 1; a neighbour reached in 3
                    // steps and 2 cells from goal gets fScore 3 + 4 = 7.
                    gScore.put(neighbor, gScore.get(current) + distBetween(current, neighbor));
                    fScore.put(neighbor, gScore.get(neighbor) + heuristicCostEstimate(neighbor, goal));
                    openSet.add(neighbor);
                }
            }

            // No path found – goal is not reachable
            path = null;
        }

        private Vector2[] getNeighbors(Vector2 current){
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
            for (int i = 0; i < v.size(); i++) {
                neighbors[i] = v.get(i);
            }
            return neighbors;
        }

        private boolean onGrid(int x, int y){
            // Height comes from the first column, so all columns are taken to be equally long.
            return x > -1 && y > -1 && x < worldView.length && y < worldView[0].length;
        }

        /**
         * The first element visited is taken without the filter, which lets start be expanded even
         * when its own tile fails it; later ones replace it only if strictly lower and accepted.
         * Ties go to whichever the HashSet iterates first.
         */
        private Vector2 getLowestFNode(HashSet<Vector2> candidates){
            Iterator<Vector2> it = candidates.iterator();
            Vector2 result = null, next;
           while(it.hasNext()){
                next = it.next();
                if(result == null || (fScore.get(result).intValue() > fScore.get(next).intValue() &&
                            filter.test(getTile(next))))
                    result = next;
            }
            return result;
        }

        private Integer distBetween(Vector2 from, Vector2 to){
            // Manhattan distance
            int dX = Math.abs(to.getX() - from.getX());
            int dY = Math.abs(to.getY() - from.getY());
            return dX + dY;
        }

        /**
         * From (1,1) to (4,3) this gives (3 + 2) * 2 = 10, so remaining distance weighs twice as
         * much as steps already taken.
         */
        private Integer heuristicCostEstimate(Vector2 from, Vector2 to){
            // Doubled Manhattan distance
            int dX = Math.abs(to.getX() - from.getX());
            int dY = Math.abs(to.getY() - from.getY());
            return (dX + dY) * 2;
        }

        private LinkedList<Vector2> reconstructPath(HashMap<Vector2, Vector2> cameFromMap, Vector2 current) {
            LinkedList<Vector2> totalPath = new LinkedList<>();
            // push adds at the front, so walking parent links back to start yields a list ordered
            // from start to current.
            totalPath.push(current);
            while (cameFromMap.containsKey(current)) {
                current = cameFromMap.get(current);
                totalPath.push(current);
            }
            return totalPath;
        }

        public LinkedList<Vector2> getPath(){ return path; }

        public void printPath(){
            if(path == null)
                return;
            System.out.println("A* from " + start + " to " + goal + ":");
            for(Vector2 v : path)
                System.out.print(v.getX() + " " + v.getY() + ", ");
            System.out.println();
        }

        public T getTile(Vector2 vector){
            return worldView[vector.getX()][vector.getY()];
        }

    }

}
