/* Stand-in for the RongIM message body. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
