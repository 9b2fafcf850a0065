package de.fh.wumpus.enums;

/**
 * Bot_Wumpus stores the latest one and passes it to action together with the percept.
 */
public enum WumpusActionEffect{ // output to agent after it‘s action.
    GAME_INITIALIZED, HUNTER_EATEN, SHOT_BY_HUNTER, GOLD_FOUND, TURNED, SIT, MOVED_ON_EMPTY_TILE, BUMPED_INTO_WUMPUS,
    BUMPED_INTO_WALL
}
