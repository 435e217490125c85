/* Stand-in for the RongIM chat kit: holds the conversation listener the app sets, the token it
 * connects with and the chat room it joins. */
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static ConversationBehaviorListener listener;
    private static String token, chatRoomId;

    public static void connect(String chatToken) {
        token = chatToken;
    }

    /** Joins a chat room; without a connection there is nothing to join with. */
    public static boolean joinChatRoom(String roomId) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        chatRoomId = roomId;
        return true;
    }

    public static String getChatRoomId() {
        return chatRoomId;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener l) {
        listener = l;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return listener;
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }
}
