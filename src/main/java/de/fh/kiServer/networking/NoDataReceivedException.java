package de.fh.kiServer.networking;

/**
 * Thrown when no data could be read from the connection.
 */
public class NoDataReceivedException extends Exception {
	private static final long serialVersionUID = 1L;
}
