package de.fh.wumpus.event;

/**
 * This class is used to communicate Wumpus specific events.
 * <br>
 * Each event has a type (see {@link WumpusEventType}) that specifies the content including its data type.
 */
public final class WumpusEvent {
	
	/** Defines the type of this event */
	private WumpusEventType eventType;
	/** Eventually some data or a list of two or more data contains */
	private Object content;
	
	/**
	 * Constructs a new WumpusEvent with the given event type; Note that no data can be aggregated with it.
	 * @param eventType The event type this event describes
	 * @see #WumpusEvent(WumpusEventType, Object...)
	 */
	public WumpusEvent(WumpusEventType eventType) {
		// Content stays null for events built with this constructor.
		this.eventType = eventType;
	}
	
	/**
	 * Constructs a new WumpusEvent with the given event type and aggregates the given data.
	 * @param eventType The event type this event describes
	 * @param content The given optional data that the event contains
	 * @see #WumpusEvent(WumpusEventType)
	 */
	public WumpusEvent(WumpusEventType eventType, Object... content) {
		this (eventType);
		// A single argument is unwrapped, so getContent returns it directly; zero or several
		// arguments stay an Object[]. For example, (type, 5) stores Integer 5, while (type, 2, 3,
		// dir) stores an array of length 3.
		this.content = (content != null && content.length == 1) ? content[0] : content;
	}
	
	/**
	 * Can be used to determine the type and -if present- the data types this event contains.
	 * @return Returns the event type
	 */
	public WumpusEventType getEventType() {
		return this.eventType;
	}
	
	/**
	 * Returns the aggregated data of this event.
	 * <br>
	 * In order to determine the content type(s) and correctly deal with them take a look at {@link WumpusEventType}.
	 * @return Returns the content
	 */
	public Object getContent() {
		return this.content;
	}
	
	/**
	 * Should only be used for debugging purpose!
	 */
	@Override
	public String toString() {
		return "WumpusEvent [eventType=" + eventType + ", content=" + content + "]";
	}
	
}
