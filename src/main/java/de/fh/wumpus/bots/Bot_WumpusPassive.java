/*
 * Wumpus bot that never moves: every call returns SIT, ignoring the percept and action effect.
 */
package de.fh.wumpus.bots;

import de.fh.wumpus.WumpusPercept;
import de.fh.wumpus.enums.WumpusAction;
import de.fh.wumpus.enums.WumpusActionEffect;

public class Bot_WumpusPassive extends Bot_Wumpus{

    public WumpusAction action(WumpusPercept percept, WumpusActionEffect actionEffect) {
        return WumpusAction.SIT;
    }
}
