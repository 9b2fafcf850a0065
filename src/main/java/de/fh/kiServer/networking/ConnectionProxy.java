package de.fh.kiServer.networking;

import de.fh.kiServer.interfaces.InputSource;
import de.fh.kiServer.interfaces.JSONAble;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Carries messages either as Java objects or as length-prefixed UTF-8 strings. The choice is fixed
 * per connection by useByteSocket.
 */
public abstract class ConnectionProxy implements InputSource{
	
	private static long connectionCounter;
	private final long ID;
	
	protected Socket socket;
	private final boolean useByteSocket;
	protected InputStream is;
	protected OutputStream os;
	/**
	 * Timeout for trying to establish a connection in milliseconds
	 */
	private static final int TIMEOUT = 2000;
	/**
	 * The maximum amount of tries to establish a connection
	 */
	private static final int MAX_TRIES = 10;
	/**
	 * Only the game's own classes and the Java types they are made of are read from an object stream
	 */
	private static final ObjectInputFilter OBJECT_FILTER = ObjectInputFilter.Config.createFilter("de.fh.**;java.lang.*;java.util.*;!*");
	
	public ConnectionProxy(boolean useByteSocket) {
		this.useByteSocket = useByteSocket;
		ID = connectionCounter;
		connectionCounter++;
	}
	
	public ConnectionProxy(Socket socket, boolean useByteSocket) {
		this.socket = socket;
		this.useByteSocket = useByteSocket;
		ID = connectionCounter;
		connectionCounter++;
		try {
			if (useByteSocket) {
				os = socket.getOutputStream();
				is = new PushbackInputStream(socket.getInputStream());
			}
			else {
				// The output stream is created first because ObjectInputStream's constructor
				// blocks until the peer's stream header arrives. If both sides opened input first,
				// neither would send a header.
				os = new ObjectOutputStream(socket.getOutputStream());
				is = new ObjectInputStream(socket.getInputStream());
				((ObjectInputStream) is).setObjectInputFilter(OBJECT_FILTER);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void openConnection(String address, int port) throws IOException {
		try {
			int tries = 0;
			while(true) {
				try {
					socket = new Socket();
					socket.connect(new InetSocketAddress(address, port), TIMEOUT);
					break;
				}catch(ConnectException e) {
					// Only refused connections are retried, up to MAX_TRIES attempts. A timeout
					// after TIMEOUT ms is not a ConnectException and propagates at once.
					if(++tries == MAX_TRIES) {throw e;}
				}
			}
			if (useByteSocket) {
				os = socket.getOutputStream();
				is = new PushbackInputStream(socket.getInputStream());
			}
			else {
				os = new ObjectOutputStream(socket.getOutputStream());
				is = new ObjectInputStream(socket.getInputStream());
				((ObjectInputStream) is).setObjectInputFilter(OBJECT_FILTER);
			}
		} catch (ConnectException e) {
			String msg = "\n\tConnection refused on " + address + ":" + port + "\n\t"
					+ "Possible reasons could be:\n\t"
					+ "- the game has not enough free player slots - check the config\n\t"
					+ "- the entered IP-address or port doesn't match the server's IP/port";
			
			// Replaces the final refusal with a message listing likely causes for the user.
			throw new ConnectException(msg);
		}catch (IOException e) {
			throw e;
		}
	} 
	
	/**
	 * Closes the connection.
	 */
	public void closeConnection() {
		try {
			// Closing twice is harmless. Only the first call closes the socket and logs.
			if (!socket.isClosed()) {
				socket.close();
				System.out.println("Client " + this + " terminated");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isClosed() {
		return socket.isClosed();
	}
	
	/**
	 * Reads an Object of the stream
	 * @return The Object read of the stream
	 * @throws Exception
	 */
	@Override
	public Object read() throws Exception {
		// Object mode reads only classes allowed by OBJECT_FILTER. Anything else is rejected.
		if(is instanceof ObjectInputStream) {
			ObjectInputStream ois = (ObjectInputStream) is;
			return ois.readObject();
		}
		String exponent = "";
		int c;
		// The header is the decimal exponent with no separator. Reading stops at the first
		// non-digit, which is pushed back as the payload's first byte. A payload must therefore
		// never begin with a digit; the JSON sent here starts with "[".
		while (Character.isDigit(c = is.read())) {
			exponent += (char) c;
		}
		((PushbackInputStream) is).unread(c);
		int read = Integer.valueOf(exponent);
		
		// A header of "7" means exactly 128 payload bytes follow.
		int sizeToRead = (int) Math.pow(2 , read);
		byte[] readBytes = new byte[sizeToRead];
		is.readNBytes(readBytes, 0, sizeToRead);
		// The zero padding is decoded too, so the returned string ends in NUL characters.
		String string = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(readBytes)).toString();
		
		// PREPARING_GAME is sent to every client on each connector cycle, so it is left out of the
		// log.
		if(!string.startsWith("[\"PREPARING_GAME\"]")) {
			System.out.println("bytes: " + sizeToRead);
		}

		return string;
	}
	
	/**
	 * Writes an Object on the stream
	 * @param obj The Object to be written on the stream
	 * @throws IOException
	 */
	@Override
	public void write(Object obj) throws IOException {
		if(os instanceof ObjectOutputStream) {
			ObjectOutputStream oos = (ObjectOutputStream) os;
			oos.writeObject(obj);
			oos.flush();
		}
		else {
			if(obj instanceof JSONAble) {
				obj = ((JSONAble) obj).toJSON();
			}
			String string = obj.toString();
			byte[] bytesToWrite = Charset.forName("UTF-8").newEncoder().encode(CharBuffer.wrap(string.toCharArray())).array();
			
			if(!string.startsWith("[\"PREPARING_GAME\"]")) {
				System.out.println("bytes: " + bytesToWrite.length);
			}
			
			// Example: a 100-byte message gets exponent 7 (128 bytes), and a 128-byte message gets
			// 8 (256 bytes).
			int paddedLength = findBest2power(bytesToWrite.length);
			
			if(!string.startsWith("[\"PREPARING_GAME\"]")) {
				System.out.println("padded: " + paddedLength);
			}
			// Only the exponent is sent as ASCII digits, not the byte count. The reader raises 2
			// to it.
			os.write(Charset.forName("UTF-8").newEncoder().encode(CharBuffer.wrap(Integer.toString(paddedLength).toCharArray())).array());
			os.flush();
			
			// Bytes past the message stay zero.
			byte[] paddedBytesToWrite = new byte[(int) Math.pow(2, paddedLength)];
			System.arraycopy(bytesToWrite, 0, paddedBytesToWrite, 0, bytesToWrite.length);
			
			os.write(paddedBytesToWrite);
				os.flush();
		}
	}
	
	/**
	 * Finds the smallest exponent (at least 7) whose power of two is greater than the given length.
	 */
	private int findBest2power(int length) {
		// Example: 127 gives 7, 128 gives 8. Lengths below 128 all share the minimum of 7.
		int i = 7;
		while (length >= Math.pow(2, i++));
		return i - 1;
	}

	public boolean isUseByteSocket() {
		return useByteSocket;
	}
	
	@Override
	public String toString() {
		return "" + ID;
	}
}
