package de.fh.pacmanVS.event;

/**
 * Implemented by PacmanVSGameScene, which registers itself with the game's event source.
 */
public interface PacmanVSEventListener {

    /**
     * Verarbeitet ein {@link PacmanVSEvent}.
     *
     * @param event Das zu bearbeitende Event
     **/
    public void handle(PacmanVSEvent event);
}
