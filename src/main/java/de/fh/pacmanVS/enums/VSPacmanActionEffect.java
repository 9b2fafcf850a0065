package de.fh.pacmanVS.enums;

/**
 * Outcome of an action. The constants after GAME_OVER describe what a single requested move did to
 * one pacman.
 */
public enum VSPacmanActionEffect {
    GAME_INITIALIZED,
    GAME_OVER,
    /**
     * Bewegungsaktion wurde angefordert, jedoch endet die Bewegung neben der Startposition.
     **/
    BUMPED_INTO_WALL,
    /**
     * Pacman wurde von einem feindlichen Pacman gefressen.
     **/
    DIED,
    /**
     * Pacman hat einen feindlichen Pacman gefressen.
     **/
    ATE_A_PACMAN,
    /**
     * Pacman hat einen Punkt gefressen.
     **/
    ATE_A_DOT,
    /**
     * Pacman hat sich auf ein leeres Feld bewegt.
     **/
    MOVED_ON_EMPTY_TILE,
    /**
     * Pacman ist einem Pacman im eigenen Team entgegengetreten.
     **/
    BUMPED_INTO_TEAMMATE
}
