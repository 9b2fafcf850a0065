package de.fh.pacmanVS.event;

/**
 * DEATH_ANIMATION_REQUESTED is the only type. PacmanVSGameScene.handle casts its content to int[]
 * {x, y}.
 */
public enum PacmanVSEventType {
    /**
     * Es wurde eine Animation für ein sterbedes Pacman angefordert: content: int[] {x, y}
     **/
    DEATH_ANIMATION_REQUESTED,
}
