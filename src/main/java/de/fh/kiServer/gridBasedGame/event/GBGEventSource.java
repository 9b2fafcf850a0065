/*
 * Keeps listeners in insertion order and calls each one once per notified event. addListener
 * ignores a listener that is already in the list.
 */
package de.fh.kiServer.gridBasedGame.event;

import java.util.LinkedList;

public class GBGEventSource {
	protected LinkedList<GBGEventListener> listeners = new LinkedList<>();

	public final synchronized void addListener(GBGEventListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public final void notifyListeners(GBGEvent event) {
		for (GBGEventListener eventListener : listeners)
			eventListener.handle(event);
	}
}
