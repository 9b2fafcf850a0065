/*
 * Keeps a list of game event listeners with no duplicates and calls every listener for each event
 * in the order added; the copy-on-write list lets notification run without the lock.
 */
package de.fh.kiServer.game.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameEventSource {
	protected List<GameEventListener> listeners = new CopyOnWriteArrayList<>();

	public final synchronized void addListener(GameEventListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public final void notifyListeners(GameEvent event) {
		for (GameEventListener eventListener : listeners)
			eventListener.handle(event);
	}

	public final synchronized void removeListener(GameEventListener listener) {
		listeners.remove(listener);
	}
}
