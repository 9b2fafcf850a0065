package de.fh.wumpus.enums;

/**
 * What a bot returns from action. The shown bots use SIT as their fallback.
 */
public enum WumpusAction { // SIT is no action
    GO_FORWARD, TURN_LEFT, TURN_RIGHT, SIT, QUIT_GAME
}
