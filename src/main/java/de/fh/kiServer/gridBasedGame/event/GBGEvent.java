/*
 * Pairs an event type with optional content.
 */
package de.fh.kiServer.gridBasedGame.event;

public final class GBGEvent {
	/* Variables */
	private GBGEventType eventType;
	private Object content;

	/* Constructors */
	public GBGEvent(GBGEventType eventType) {
		this.eventType = eventType;
	}

	public GBGEvent(GBGEventType eventType, Object... content) {
		this(eventType);
		// A single vararg is unwrapped, so GBGEvent(type, sp) stores sp itself; zero or several
		// values keep the array, and a null array stays null.
		this.content = content != null && content.length == 1 ? content[0] : content;
	}

	/* Methods (Getters... etc.) */
	public GBGEventType getEventType() {
		return eventType;
	}

	public Object getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "GBGEvent [eventType=" + eventType + ", content=" + content + "]";
	}
}
