/*
 * Shows a LoginView; each action event it fires creates a ChatRoomsMessageContoroller over a new
 * MessageModel and prints the user name with the online list.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Main {
	public static void main(String[] args) {
		LoginView view = new LoginView();
		view.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ChatRoomsMessageContoroller(new MessageModel());
				StringBuilder line = new StringBuilder(view.getUserName()).append(" logged in; online:");
				// Walks the list model by index, so a reply of /userList Ann,Bob prints " Ann
				// Bob".
				for (int i = 0; i < view.getLoginUser().getModel().getSize(); i++) {
					line.append(" ").append(view.getLoginUser().getModel().getElementAt(i));
				}
				System.out.println(line);
			}
		});
		view.setVisible(true);
	}
}
