package de.fh.kiServer.interfaces;

/**
 * Converts an object into the data format a player wants to receive.
 */
public interface IConverter {
	public Object convert(Object object, String desiredDataFormat);
}
