/*
 * Holds the server settings as string entries with defaults and converts them to int or boolean on
 * each read.
 */
package de.fh.kiServer.networking;

import de.fh.kiServer.Constants;
import de.fh.kiServer.util.Config;

public class ServerConfig extends Config {

	private static final long serialVersionUID = 1L;

	/**
	 * The getters parse these strings, so Integer.valueOf throws NumberFormatException for a
	 * non-numeric value.
	 */
	@Override
	public void setupConfig() {
		setDefault("version", Constants.VERSION);
		setDefault("port_object_client", Integer.toString(Constants.DEFAULT_PORT_OBJECT_CLIENT));
		setDefault("port_byte_client", Integer.toString(Constants.DEFAULT_PORT_BYTE_CLIENT));
		setDefault("timeForMessagesInMS", Integer.toString(Constants.DEFAULT_TIMELIMIT));
		setDefault("maxNrOfClients", Integer.toString(Constants.DEFAULT_MAX_NR_OF_PLAYERS));
		setDefault("debug", Boolean.toString(false));
	}
	
	public String getVersion() {
		return get("version");
	}
	
	public int getPortOC() {
		return Integer.valueOf(get("port_object_client"));
	}

	public void setPortOC(int port) {
		set("port_object_client", port);
	}

	public int getPortBC() {
		return Integer.valueOf(get("port_byte_client"));
	}

	public void setPortBC(int port) {
		set("port_byte_client", port);
	}

	public void setTimelimit(int timelimit) {
		set("timeForMessagesInMS", timelimit);
	}

	/**
	 * The connector uses this many milliseconds as the read timeout of each accepted client
	 * socket.
	 */
	public int getTimelimit() {
		return Integer.valueOf(get("timeForMessagesInMS"));
	}

	/**
	 * While the client list is at this size or above, the connector waits for no new clients.
	 */
	public int getMaxNrOfClients() {
		return Integer.valueOf(get("maxNrOfClients"));
	}

	public void setMaxNrOfClients(int maxNrOfClients) {
		set("maxNrOfClients", maxNrOfClients);
	}
	
	/**
	 * Only "true", in any letter case, yields true.
	 */
	public boolean isDebug() {
		return Boolean.valueOf(get("debug"));
	}
	
	public void setDebug(boolean debug) {
		set("debug", debug);
	}
}
