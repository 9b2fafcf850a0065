/*
 * Receives each GBGEvent that a GBGEventSource notifies it of.
 */
package de.fh.kiServer.gridBasedGame.event;

public interface GBGEventListener {
	public void handle(GBGEvent event);
}
