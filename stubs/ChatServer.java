// Stand-in for the chat server, which is not in this project: answers the login protocol on port 11000.
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashSet;
import java.util.Set;

public class ChatServer {
	private static final Set<String> names = new LinkedHashSet<>();

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(11000)) {
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> serve(socket)).start();
			}
		}
	}

	private static void serve(Socket socket) {
		String name = null;
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				String request = in.readUTF();
				if (!request.startsWith("/login ")) {
					continue;
				}
				String wanted = request.substring(7);
				synchronized (names) {
					if (name != null || wanted.isEmpty() || !names.add(wanted)) {
						out.writeUTF("/loginMiss " + wanted);
						continue;
					}
					name = wanted;
					out.writeUTF("/userList " + String.join(",", names));
				}
			}
		} catch (Exception e) {
		} finally {
			synchronized (names) {
				names.remove(name);
			}
		}
	}
}
