/*
 * Drives LoginView against a one-shot fake server on port 11000. A background task accepts one
 * connection, reads the UTF request and writes a canned reply, while the test types a name and
 * clicks login by component index.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

public class LoginTest {
	/**
	 * Returns the request the view sent; the server socket is open before the click, and get
	 * throws a TimeoutException after 5 seconds if no request arrives.
	 */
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
		// A /loginMiss reply must call no listener, set no user list and close the view's socket.
		assertEquals("/login Bob", login(view, "/loginMiss Bob"));
		assertFalse(fired[0]);
		assertNull(view.getLoginUser());
		assertTrue(view.getScoket().isClosed());
	}

	@Test
	public void silentServerGivesLoginFailedMessage() throws Exception {
		LoginView view = new LoginView();
		((JTextField) view.getContentPane().getComponent(3)).setText("Bob");
		try (ServerSocket server = new ServerSocket(11000)) {
			// The click runs on its own thread so this thread can accept the connection and poll
			// for the dialog.
			new Thread(((JButton) view.getContentPane().getComponent(4))::doClick).start();
			try (Socket socket = server.accept()) {
				JDialog dialog = null;
				// Polls every 100 ms for up to 150 tries, about 15 seconds, for any showing
				// JDialog.
				for (int i = 0; i < 150 && dialog == null; i++) {
					Thread.sleep(100);
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							dialog = (JDialog) window;
						}
					}
				}
				assertNotNull(dialog);
				dialog.dispose();
				// The typed name stays in the field after the failure dialog.
				assertEquals("Bob", ((JTextField) view.getContentPane().getComponent(3)).getText());
			}
		}
	}

	@Test
	public void mainPrintsWhoIsOnline() throws Exception {
		Main.main(new String[0]);
		LoginView view = null;
		// Main builds its own LoginView, so the test picks the showing one among all frames.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof LoginView && frame.isShowing()) {
				view = (LoginView) frame;
			}
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures output with auto-flush; the finally restores System.out even if login throws.
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("/login Bob", login(view, "/userList Ann,Bob"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Bob logged in; online: Ann Bob"));
	}
}
