/*
 * Event keyed by a PacmanVSEventType that carries any content objects.
 */
package de.fh.pacmanVS.event;

import de.fh.kiServer.util.Event;

public final class PacmanVSEvent extends Event<PacmanVSEventType> {
    public PacmanVSEvent(PacmanVSEventType eventType, Object... content) {
        super(eventType, content);
    }
}
