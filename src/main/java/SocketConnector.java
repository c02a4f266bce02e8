/*
 * Opens a TCP socket to a host and port through the static factory creatConnector, and wraps its
 * streams once as a DataInputStream and a DataOutputStream. Callers then share that one reader and
 * one writer per connection rather than wrapping the raw streams again.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketConnector {
	private Socket socket;
	private DataInputStream inputStream;
	private DataOutputStream outputStream;

	private SocketConnector(Socket socket) throws IOException {
		this.socket = socket;
		inputStream = new DataInputStream(socket.getInputStream());
		outputStream = new DataOutputStream(socket.getOutputStream());
	}

	/**
	 * An unknown host or a refused connection reaches the caller as an IOException.
	 */
	public static SocketConnector creatConnector(String host, int port) throws IOException {
		return new SocketConnector(new Socket(host, port));
	}

	public Socket getSocket() {
		return socket;
	}

	public DataInputStream getDataInputStream() {
		return inputStream;
	}

	public DataOutputStream getDataOutputStream() {
		return outputStream;
	}
}
