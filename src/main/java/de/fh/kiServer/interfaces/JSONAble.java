package de.fh.kiServer.interfaces;

/**
 * An object that can be sent to byte clients as JSON.
 */
public interface JSONAble {
	public String toJSON();
}
