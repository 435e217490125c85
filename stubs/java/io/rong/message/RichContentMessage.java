/* Stand-in for a RongIM rich content message. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String extra;

    public RichContentMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
