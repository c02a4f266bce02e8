/**
 * Holds the MessageModel handed to it through setModel.
 */
public class MessageController {
	private MessageModel model;

	public void setModel(MessageModel model) {
		this.model = model;
	}
}
