/*
 * Carries a Pacman event type along with an arbitrary list of content objects passed to the base
 * Event.
 */
package de.fh.pacman.event;

import de.fh.kiServer.util.Event;

public final class PacmanEvent extends Event<PacmanEventType>
{
  public PacmanEvent(PacmanEventType eventType, Object ... content)
  {
    super(eventType, content);
  }
}
