package de.fh.kiServer.interfaces;

/**
 * The source of a player's input: a connection to a client or a bot of the server.
 */
public interface InputSource {
	public Object read() throws Exception;

	public void write(Object obj) throws Exception;
}
