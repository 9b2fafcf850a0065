/*
 * Wumpus bot whose laziness counter makes it turn or sit for three calls, then also possibly step
 * forward for two, then walk straight while the tile ahead is enterable, resetting the counter and
 * turning once blocked.
 */
package de.fh.wumpus.bots;

import de.fh.kiServer.Constants;
import de.fh.wumpus.WumpusPercept;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusActionEffect;

public class Bot_WumpusRandom extends Bot_Wumpus{

    private int laziness;
    private final int MIN_LAZINESS = 3;
    private final int MAX_LAZINESS = 5;

    public WumpusAction action(WumpusPercept percept, WumpusActionEffect actionEffect) {
        // Counter values 0 to 2 land here, each choice with a 1 in 3 chance.
        if(laziness < MIN_LAZINESS){
            laziness++;
            int r = Constants.random.nextInt(3);
            switch(r){
                case 0:
                    return WumpusAction.TURN_LEFT;
                case 1:
                    return WumpusAction.TURN_RIGHT;
                case 2:
                    return WumpusAction.SIT;
                default:
            }
        }
        else if(laziness < MAX_LAZINESS){
            laziness++;
            int r = Constants.random.nextInt(4);
            switch(r){
                case 0:
                    return WumpusAction.TURN_LEFT;
                case 1:
                    return WumpusAction.TURN_RIGHT;
                case 2:
                    return WumpusAction.SIT;
                case 3:
                    // Without a break a blocked step falls through to the SIT at the end.
                    if(frontSafe(percept))
                        return WumpusAction.GO_FORWARD;
                default:
            }
        }
        else{
            // laziness stays at MAX_LAZINESS while walking, so this branch repeats until the way
            // ahead is blocked.
            if(frontSafe(percept))
                return WumpusAction.GO_FORWARD;
            laziness = 0;
            int c = Constants.random.nextInt(2);
            switch(c){
                case 0:
                    return WumpusAction.TURN_LEFT;
                case 1:
                    return WumpusAction.TURN_RIGHT;
                default:
            }
        }
        return WumpusAction.SIT;
    }
}
