/* Stand-in for a RongIM message. */
package io.rong.imlib.model;

/**
 * This class holds only the content, while RongIM's Message also carries the target, the sender
 * and message ids.
 */
public class Message {
    private final MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
