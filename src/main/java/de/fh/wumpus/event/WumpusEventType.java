package de.fh.wumpus.event;

/**
 * Defines a set of different event types that can occur.
 * Further each has mentioned which additional data an event will contain:<br/>
 * SHOOT_ANIMATION_REQUESTED - int x, int y, Direction direction
 * @see WumpusEvent#getContent()
 */
public enum WumpusEventType {
	/**
	 * The content is an Object[] of {Integer, Integer, Direction}, which is the form
	 * WumpusGameScene.handle casts it to.
	 */
	SHOOT_ANIMATION_REQUESTED
}
