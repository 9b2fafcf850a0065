/*
 * Callback that receives Pacman events from a PacmanEventSource.
 */
package de.fh.pacman.event;

public interface PacmanEventListener
{
  public void handle(PacmanEvent event);
}
