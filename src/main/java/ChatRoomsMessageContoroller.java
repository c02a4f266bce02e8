/**
 * MessageController subclass whose second constructor attaches the given MessageModel through
 * setModel.
 */
public class ChatRoomsMessageContoroller extends MessageController {
	
	public ChatRoomsMessageContoroller() {
	}
	
	public ChatRoomsMessageContoroller(MessageModel model) {
		this();
		setModel(model);
	}
	
}
