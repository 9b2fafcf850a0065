package de.fh.kiServer.networking;

import de.fh.kiServer.Constants;
import de.fh.kiServer.interfaces.JSONAble;
import de.fh.kiServer.util.Config;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Server {

	private final  ServerConfig config;
	
	private final List<ClientProxy> clients = new LinkedList<>();
	
	private final ClientConnector clientConnector;
	
	
	public enum ServerSignal implements JSONAble{
		PAUSE,
		PREPARING_GAME,
		STARTING_GAME,
		RESTARTING_GAME,
		STOPPING_GAME,
		DISCONNECTED;
		
		@Override
		public String toJSON() {
			// Example: PREPARING_GAME becomes ["PREPARING_GAME"], the prefix ConnectionProxy tests
			// for.
			return "[\"" + this.name() + "\"]";
		}
	}
	
	/**
	 * For singleton
	 */
	protected Server() {
		config = Config.loadConfigFromXML(Constants.SERVER_CONFIG_NAME, Constants.VERSION, new ServerConfig());
		clientConnector = new ClientConnector();
	}
	
	/**
	 * Starts the ClientConnector
	 */
	public void startClientConnector() {
		clientConnector.start();
	}
	
	/**
	 * Stops the ClientConnector
	 */
	public void stopClientConnector() {
		clientConnector.stop();
	}
	
	/**
	 * Disconnects a client after closing the connection.
	 * @param client the Client to be disconnected
	 */
	public void disconnectClient(ClientProxy client) {
		client.closeConnection();
		clients.remove(client);
	}
	
	public void kickClient(ClientProxy client) {
		try {
			// The client may already be gone. The write failure is ignored because the connection
			// is closed either way.
			client.write(ServerSignal.DISCONNECTED);
		}catch(IOException e) {}
		disconnectClient(client);
	}
	
	/**
	 * Closes all open connections with clients and clears the list
	 */
	public void closeAllConnections() {
		for (ClientProxy client : clients) {
			client.closeConnection();
		}
		clients.clear();
	}
	
	/**
	 * Method for handling the connection of a new client.
	 * @param newClient the new client
	 * @return true if the client should become a part of the list clients, 
	 * false if the connection will be closed.
	 */
	protected boolean acceptNewClient(ClientProxy newClient) {
		return true;
	}
	
	/**
	 * Method for handling the disconnection of a client.
	 * @param disconnectedClient the client that has disconnected
	 */
	protected void clientDisconnected(ClientProxy disconnectedClient) {}
	
	// Getters
	public List<ClientProxy> getClients() {
		return clients;
	}

	public ServerConfig getConfig() {
		return config;
	}



	private class ClientConnector{
		private Thread thread;
		
		private int portOC; // ObjectClient port
		private int portBC; // ByteClient port
		
		private ServerSocket socket_OC;
		private ServerSocket socket_BC;
		
		public void start() {
			// Sockets are created only once (see initSockets), so a restart after stop reuses the
			// same ports.
			if(thread != null && thread.isAlive()) {return;}
			
			// init Sockets
			initSockets();
			System.out.println("Started ClientConnector - Waiting for clients on ports "
							+ portOC + " and " + portBC);
			thread = new Thread(() -> run());
			// Daemon, so the waiting thread never keeps the JVM alive by itself.
			thread.setDaemon(true);
			thread.start();
		}
		
		/**
		 * Inits the ServerSockets for the ObjectClient and ByteClient
		 */
		private void initSockets() {
			if(socket_OC == null) {
				portOC = config.getPortOC();
				int t = 0;
				int tries = 10;
				// Tries up to 10 consecutive ports from the configured one and exits the process
				// if all are taken. The port actually bound may differ from the config.
				while(t < tries) {
					try {
						socket_OC = new ServerSocket();
						// The 200 ms accept timeout lets the loop check for interruption and
						// switch sockets regularly.
						socket_OC.setSoTimeout(200);
						socket_OC.bind(new InetSocketAddress(portOC));
						break;
					} catch (BindException e) {
						System.err.println("Port (OC) " + portOC + " is already in use. Trying " + (portOC + 1) + " next.");
						t++;
						portOC++;
						if(t == tries) {
							System.err.println("Port (BC) " + portOC + " is already in use. Can't start the server.");
							System.exit(-1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			if(socket_BC == null) {
				portBC = config.getPortBC();
				int t = 0;
				int tries = 10;
				while(t < tries) {
					try {
						socket_BC = new ServerSocket();
						socket_BC.setSoTimeout(200);
						socket_BC.bind(new InetSocketAddress(portBC));
						break;
					} catch (BindException e) {
						System.err.println("Port " + portBC + " is already in use. Trying " + (portBC + 1) + " next.");
						t++;
						portBC++;
						if(t == tries) {
							System.err.println("Port " + portBC + " is already in use. Can't start the server.");
							System.exit(-1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		public void stop() {
			// stop leaves both server sockets open, so start can reuse them.
			if(thread == null) {return;}
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Waits for new connections, alternating between both sockets, and 
		 * sends every client {@link ServerSignal#PREPARING_GAME}
		 */
		private void run() {
			int port = portOC;
			ServerSocket socket = socket_OC;
			try {
				while(!thread.isInterrupted()) {
					// At the client limit no accept happens, but existing clients are still
					// checked below.
					if(clients.size() < config.getMaxNrOfClients()) {					
						// Byte mode follows Constants.byteClientPortRange, not which socket is in
						// use.
						boolean isByteClient = Constants.byteClientPortRange.contains(port);
						ClientProxy newClient = waitForClient(socket, isByteClient);
						// The socket alternates after every wait, whether or not a client
						// connected.
						if(port == portOC) {
							port = portBC;
							socket = socket_BC;
						}
						else {
							port = portOC;
							socket = socket_OC;
						}
						
						if(newClient != null) {
							try {
								if(acceptNewClient(newClient)) {
									clients.add(newClient);
								}else {
									newClient.closeConnection();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					// An interrupt ends the loop here at the latest, via InterruptedException.
					Thread.sleep(100);

					//Write a signal to every client to check if they are still available.
					//If a client is not available, disconnect
					Iterator<ClientProxy> iterator = clients.iterator();
					while(iterator.hasNext()) {
						ClientProxy client = iterator.next();
						try {
							client.write(ServerSignal.PREPARING_GAME);
						} catch (IOException e) {
							client.closeConnection();
							// Removal goes through the iterator so the list can change during
							// iteration. The subclass is informed only after the client is out of
							// the list.
							iterator.remove();
							clientDisconnected(client);
						}
					}
				}
			}catch(InterruptedException e) {}
		
		}
				
		/**
		 * Waits for a client on the given socket until the socket's timeout expires.
		 * @return The client, which has connected successfully, or null if none connected
		 */
		private ClientProxy waitForClient(ServerSocket socket, boolean isByteClient) {
			try {
				Socket newClient = socket.accept();
				// The configured time limit also bounds every later read, including the config
				// read in acceptNewClient.
				newClient.setSoTimeout(config.getTimelimit());
				return new ClientProxy(newClient, isByteClient);
			}catch(SocketTimeoutException | SocketException e) {
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
