/*
 * Receives each GameEvent through a call to handle.
 */
package de.fh.kiServer.game.event;

public interface GameEventListener {
	public void handle(GameEvent event);
}
