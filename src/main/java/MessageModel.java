/**
 * Passed to the chat room controller from Main; it declares no members.
 */
public class MessageModel {
}
