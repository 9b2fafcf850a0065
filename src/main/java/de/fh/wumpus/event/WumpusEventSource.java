package de.fh.wumpus.event;

import java.util.LinkedList;

/**
 * To register and to be able to notify objects of type {@link WumpusEventListener} a WumpusEventSource is needed.
 * <br>
 * (Has nothing to do with the event listeners of JavaFX!)
 */
public class WumpusEventSource {
	/** This is the container for all registered listeners */
	protected LinkedList<WumpusEventListener> listeners = new LinkedList<>();
	
	/**
	 * Used to allow notified objects react to occurred events.
	 * @param listener The listener that is going to be registered
	 */
	public final synchronized void addListener(WumpusEventListener listener) {
		// Duplicates are ignored, so a listener added twice is still notified only once per event.
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}
	
	/**
	 * This will call {@link WumpusEventListener#handle(WumpusEvent)} of all currently registered listener objects.
	 * @param event The event that is going to be send
	 */
	public final void notifyListeners(WumpusEvent event) {
		// Listeners run in registration order on the calling thread, and this returns only after
		// all of them have handled the event. A listener must not add or remove listeners from
		// inside handle, because changing the LinkedList during iteration throws
		// ConcurrentModificationException.
		for (WumpusEventListener eventListener : this.listeners)
			eventListener.handle(event);
	}
	
	/**
	 * If a listener won't be notified anymore use this method to prevent it from being invoked.
	 * @param listener The listener the will be removed
	 */
	public final synchronized void removeListener(WumpusEventListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * Removes all registered listeners.
	 */
	public final synchronized void removeAllListeners() {
		this.listeners.clear();
	}
	
}
