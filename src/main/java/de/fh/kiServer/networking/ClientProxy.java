package de.fh.kiServer.networking;

import java.net.Socket;

/**
 * The server's end of the connection to a client.
 */
public class ClientProxy extends ConnectionProxy {

	public ClientProxy(Socket socket, boolean useByteSocket) {
		super(socket, useByteSocket);
	}
}
