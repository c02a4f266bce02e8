import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class LoginTest {
	private String login(LoginView view, String reply) throws Exception {
		try (ServerSocket server = new ServerSocket(11000)) {
			FutureTask<String> request = new FutureTask<>(() -> {
				try (Socket socket = server.accept()) {
					String str = new DataInputStream(socket.getInputStream()).readUTF();
					new DataOutputStream(socket.getOutputStream()).writeUTF(reply);
					return str;
				}
			});
			new Thread(request).start();
			((JTextField) view.getContentPane().getComponent(3)).setText("Bob");
			((JButton) view.getContentPane().getComponent(4)).doClick();
			return request.get(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void loginMissFiresNoEvent() throws Exception {
		LoginView view = new LoginView();
		boolean[] fired = { false };
		view.addActionListener(e -> fired[0] = true);
		assertEquals("/login Bob", login(view, "/loginMiss Bob"));
		assertFalse(fired[0]);
		assertNull(view.getLoginUser());
	}

	@Test
	public void mainPrintsWhoIsOnline() throws Exception {
		Main.main(new String[0]);
		LoginView view = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof LoginView && frame.isShowing()) {
				view = (LoginView) frame;
			}
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("/login Bob", login(view, "/userList Ann,Bob"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Bob logged in; online: Ann Bob"));
	}
}
