/*
 * Wumpus bot that chases a hunter: when one is within huntRadius it runs AStar over the view,
 * avoiding walls and wumpus tiles, to pick the next cell, then turns toward it or steps into it.
 * Without a target or path it picks a random action, and any forward step is turned into SIT when
 * the tile ahead is not enterable. A fresh search runs on every call.
 */
package de.fh.wumpus.bots;

import de.fh.kiServer.Constants;
import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;
import de.fh.wumpus.WumpusPercept;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusActionEffect;
import de.fh.wumpus.enums.WumpusTileType;

public class Bot_WumpusHunter extends Bot_Wumpus{

    private int huntRadius = 4;

    @Override
    public WumpusAction action(WumpusPercept percept, WumpusActionEffect actionEffect) {
        WumpusAction action = getNextAction(percept);
        // SIT here means no target or no path; it is replaced by one of four actions with equal
        // chance, SIT included.
        if(action == WumpusAction.SIT){ // Random
            int r = Constants.random.nextInt(4);
            switch(r){
                case 0:
                    action = WumpusAction.TURN_LEFT;
                    break;
                case 1:
                    action = WumpusAction.TURN_RIGHT;
                    break;
                case 2:
                    action = WumpusAction.SIT;
                    break;
                case 3:
                    action = WumpusAction.GO_FORWARD;
                    break;
            }
        }
        // Pits pass the path filter, so this check also stops planned steps into a pit.
        if(action == WumpusAction.GO_FORWARD){
            if(frontSafe(percept))
                return action;
            return WumpusAction.SIT;
        }
        else return action;
    }

    private WumpusAction getNextAction(WumpusPercept percept){
        WumpusTileType[][] view = percept.getView();
        Vector2 start = percept.getPosition(), goal = null;
        for(int x = 0; x < view.length && goal == null; x++) {
            for (int y = 0; y < view[0].length && goal == null; y++) {
                // x is the outer loop and y the inner one, and the scan stops at the first match
                // rather than the nearest hunter.
                if(view[x][y] == WumpusTileType.HUNTER && Util.manhattan(x, y, start.getX(), start.getY()) <= huntRadius){
                    goal = new Vector2(x, y);
                }
            }
        }
        if(goal == null) return WumpusAction.SIT;
        AStar<WumpusTileType> aStar = new AStar<>(view, start, goal, t -> t != WumpusTileType.WALL && !t.isWumpus());
        Vector2 nextPos = aStar.getPath() == null ? null : aStar.getPath().removeFirst();
        if(nextPos == null)
            return WumpusAction.SIT;
        Direction agentD = percept.getDirection(), targetD = null;
        if(nextPos.getY() < start.getY())
            targetD = Direction.NORTH;
        else if(nextPos.getX() > start.getX())
            targetD = Direction.EAST;
        else if(nextPos.getY() > start.getY())
            targetD = Direction.SOUTH;
        else if(nextPos.getX() < start.getX())
            targetD = Direction.WEST;

        // Turns needed?
        int i = agentD.ordinal();
        int turns = 0;
        // Counts steps forward through Direction ordinals, wrapping after 4; agent ordinal 2 and
        // target 1 take 3 steps and give TURN_LEFT, while 1 or 2 steps give TURN_RIGHT. Only one
        // turn is returned per call.
        while(i != targetD.ordinal()){
            turns++;
            if(++i == 4)
                i = 0;
        }
        if(turns == 3)
            return WumpusAction.TURN_LEFT;
        if(turns != 0)
            return WumpusAction.TURN_RIGHT;
        return WumpusAction.GO_FORWARD;
    }
}
