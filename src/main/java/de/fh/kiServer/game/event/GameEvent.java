/*
 * Pairs a GameEventType with any content objects handed to Event.
 */
package de.fh.kiServer.game.event;

import de.fh.kiServer.util.Event;

public final class GameEvent extends Event<GameEventType> {
	public GameEvent(GameEventType eventType, Object... content) {
		super(eventType, content);
	}
}
