/*
 * A Swing window that reads a host and user name, connects to that host on port 11000, sends a
 * login command and waits for one reply. When the reply starts with "/userList ", it builds a
 * JList from the comma-separated names, keeps the socket open and fires an ActionEvent with
 * command "Login" to every registered listener. Listeners are expected to pull the socket, the
 * user name and the user list through the getters at that point.
 */
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LoginView extends JFrame {
	private ArrayList<ActionListener> actionListenersList;
	private SocketConnector connector;
	private Socket socket;
	private String host;
	private String name;
	private JTextField textField_userName;
	private JTextField textField_host;
	/**
	 * Refers to this frame so that the error dialog opened inside login() is centered on the
	 * window.
	 */
	private LoginView view;
	private JList<String> loginUser;
	/**
	 * Becomes true only after a "/userList " reply; the finally block in login() reads it to
	 * decide whether the socket stays open.
	 */
	private boolean login = false;
	private boolean loginFinish = false;

	/**
	 * Create the frame.
	 */
	public LoginView() {
		setSize(350, 200);
		getContentPane().setLayout(new MigLayout("", "[46px][46px][grow][][]", "[15px][][][][][]"));

		JLabel lblHost = new JLabel("Host");
		getContentPane().add(lblHost, "cell 0 1,alignx left,aligny top");

		textField_host = new JTextField("127.0.0.1");
		getContentPane().add(textField_host, "cell 2 1,growx");
		textField_host.setColumns(10);

		JLabel lblUserName = new JLabel("UserName");
		getContentPane().add(lblUserName, "cell 0 3,alignx left,aligny top");

		textField_userName = new JTextField("Guest");
		getContentPane().add(textField_userName, "cell 2 3,growx");
		textField_userName.setColumns(10);

		JButton btnLogin = new JButton("Login");
		btnLogin.setFont(new Font("Viner Hand ITC", Font.PLAIN, 12));
		btnLogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				host = textField_host.getText();
				name = textField_userName.getText();
				// Cleared before connecting; the IOException handler puts the name back so the
				// user can retry.
				textField_userName.setText("");
				login();
			}

		});
		getContentPane().add(btnLogin, "cell 3 5");

		JButton btnExit = new JButton("Exit");
		btnExit.setFont(new Font("Viner Hand ITC", Font.PLAIN, 12));
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}

		});
		getContentPane().add(btnExit, "cell 4 5");
		// 示意窗体退出事件
		addWindowListener(new WindowAdapter() {
			// Closing the window ends the whole process, the same as the Exit button.
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}

		});

		view = this;
	}

	/**
	 * Sends "/login <name>" to port 11000 and reads one reply. A "/loginMiss " reply returns
	 * silently. Any reply other than "/userList " also does nothing. Unless the login succeeds, the
	 * connection is closed.
	 */
	private void login() {
		login = false;
		try {
			// Each click opens a new connection, so any socket from an earlier attempt is closed
			// first.
			if (connector != null) {
				connector.getSocket().close();
			}
			connector = SocketConnector.creatConnector(host, 11000);
			DataInputStream inputStream = connector.getDataInputStream();
			DataOutputStream outputStream = connector.getDataOutputStream();

			outputStream.writeUTF("/login " + name);
			outputStream.flush();
			System.err.println("write!");
			// Waits up to 10 seconds for the server's answer. Called from the button handler, so it
			// runs on the Swing event thread.
			connector.getSocket().setSoTimeout(10000);
			String str = inputStream.readUTF();
			if (str.startsWith("/loginMiss ")) {
				return;
			} else if (str.startsWith("/userList ")) {
				// Only the token after the first space is used, e.g. "/userList a,b" gives ["a",
				// "b"].
				String[] userString = str.split(" ")[1].split(",");
				loginUser = new JList<String>(userString);
				// A timeout of 0 means reads wait indefinitely, so listeners that keep reading
				// this socket are not cut off after 10 seconds.
				connector.getSocket().setSoTimeout(0);
				login = true;
				// Listeners run here on the same thread, before the finally block; login is
				// already true, so the socket they receive is not closed.
				processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Login"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			textField_userName.setText(name);
			JOptionPane.showMessageDialog(view, "Login failed: " + e.getMessage());
		} finally {
			if (!login && connector != null) {
				try {
					connector.getSocket().close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * connector stays null until the first login attempt, so call this only after the "Login"
	 * event.
	 */
	public Socket getScoket() {
		return this.connector.getSocket();
	}
	
	public String getUserName() {
		return this.name;
	}	
	
	public JList<String> getLoginUser() {
		return this.loginUser;
	}
	
	public synchronized void addActionListener(ActionListener l) {
		if(actionListenersList==null) {
			actionListenersList = new ArrayList<>();
		}
		actionListenersList.add(l);
	}
	
	public synchronized void removeActionListener(ActionListener l) {
		if(actionListenersList!=null&&actionListenersList.contains(l)) {
			actionListenersList.remove(l);
		}
	}
	
	/**
	 * Takes an ActionEvent, so the call in login() resolves to this overload and not to
	 * Component.processEvent. The list is copied under the lock, so a listener can add or remove
	 * listeners during dispatch without disturbing the loop.
	 */
	protected void processEvent(ActionEvent e) {
		System.out.println("processEvent");
		ArrayList<ActionListener> list;
		synchronized (this) {
			if (actionListenersList == null) {
				return;
			}
			list = (ArrayList<ActionListener>) actionListenersList.clone();
		}
		for (int i = 0; i < list.size(); i++) {
			list.get(i).actionPerformed(e);
		}
	}

}
