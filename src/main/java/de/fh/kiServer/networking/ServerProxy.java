package de.fh.kiServer.networking;

/**
 * The agent's end of the connection to the server, opened with {@link #openConnection(String, int)}.
 */
public class ServerProxy extends ConnectionProxy {

	public ServerProxy(boolean useByteSocket) {
		super(useByteSocket);
	}
}
