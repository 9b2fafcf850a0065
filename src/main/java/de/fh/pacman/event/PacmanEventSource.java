/*
 * Keeps a list of Pacman event listeners and delivers each event to them in the order they were
 * added.
 */
package de.fh.pacman.event;

import java.util.LinkedList;

public class PacmanEventSource
{
  protected LinkedList<PacmanEventListener> listeners = new LinkedList<>();
  
  public final synchronized void addListener(PacmanEventListener listener)
  {
    // A listener that is already registered is not added again, so it receives each event only
    // once.
    if (!listeners.contains(listener))
      listeners.add(listener);
  }
  
  /**
   * Calls each listener's handle synchronously on the caller's thread before returning.
   */
  public final void notifyListeners(PacmanEvent event)
  {
    for(PacmanEventListener eventListener : listeners)
    {
      eventListener.handle(event);
    }
  }
  
  public final synchronized void removeListener(PacmanEventListener listener)
  {
    listeners.remove(listener);
  }
  
  public final synchronized void removeAllListeners()
  {
    listeners.clear();
  }
}
