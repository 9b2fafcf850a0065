/*
 * Pairs an event type with a payload; a single varargs argument is stored unwrapped, while zero or
 * several arguments are stored as the array itself.
 */
package de.fh.kiServer.util;

public class Event<T>
{
	private T		eventType;
	private Object	content;

	public Event(T eventType, Object... content)
	{
		this.eventType = eventType;
		this.content = content != null && content.length == 1 ? content[0] : content;
	}

	public T getEventType()
	{
		return eventType;
	}

	public Object getContent()
	{
		return content;
	}

	@Override
	public String toString()
	{
		return "Event [eventType=" + eventType + ", content=" + content
				+ "]";
	}
}
