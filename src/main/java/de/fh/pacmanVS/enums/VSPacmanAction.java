package de.fh.pacmanVS.enums;

/**
 * Liste aller möglichen Pacman-Aktionen.
 **/
public enum VSPacmanAction {
    /**
     * Die Figur bewegt sich nach oben.
     **/
    GO_NORTH,

    /**
     * Die Figur bewegt sich nach links.
     **/
    GO_WEST,

    /**
     * Die Figur bewegt sich nach rechts.
     **/
    GO_EAST,

    /**
     * Die Figur bewegt sich nach unten.
     **/
    GO_SOUTH,

    /**
     * Gibt das Spiel auf.
     **/
    QUIT_GAME,

    /**
     * Wartet einen Spielzug.
     **/
    WAIT;

    /**
     * @return True, wenn die Aktion eine Bewegung auslöst, sonst false.
     **/
    public boolean isMove() {
        // Only the four GO_* directions count as moves. QUIT_GAME and WAIT return false.
        switch (this) {
        case GO_NORTH:
        case GO_WEST:
        case GO_EAST:
        case GO_SOUTH:
            return true;
        default:
            return false;
        }
    }
}
