package de.fh.kiServer.networking;

import de.fh.kiServer.util.Config;

public class ServerConfig extends Config {

	private static final long serialVersionUID = 1L;

	@Override
	public void setupConfig() {
		setDefault("version", "4.0.3");
		setDefault("port_object_client", Integer.toString(5000));
		setDefault("port_byte_client", Integer.toString(6000));
		setDefault("timeForMessagesInMS", Integer.toString(60000));
		setDefault("maxNrOfClients", Integer.toString(6));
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

	public int getTimelimit() {
		return Integer.valueOf(get("timeForMessagesInMS"));
	}

	public int getMaxNrOfClients() {
		return Integer.valueOf(get("maxNrOfClients"));
	}

	public void setMaxNrOfClients(int maxNrOfClients) {
		set("maxNrOfClients", maxNrOfClients);
	}
	
	public boolean isDebug() {
		return Boolean.valueOf(get("debug"));
	}
	
	public void setDebug(boolean debug) {
		set("debug", debug);
	}
}
