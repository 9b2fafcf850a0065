package de.fh.wumpus.event;

/**
 * In order to be notified of throwing {@link WumpusEvent}s objects of type WumpusEventListener
 * (or a subtype thereof) can be registered.
 * <br>
 * (Has nothing to do with the event listeners of JavaFX!) 
 */
public interface WumpusEventListener {
	
	/**
	 * Will be invoked by a WumpusEventSource.
	 * @param event The given optional event data
	 * @see WumpusEventSource#notifyListeners(WumpusEvent)
	 */
	void handle(WumpusEvent event);
	
}
