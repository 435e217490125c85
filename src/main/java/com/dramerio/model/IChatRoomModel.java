/*
 * Chat-room calls that fetch a room token, create a room and look up a user name; each takes a
 * ChatRoomBean and a Context.
 */
package com.dramerio.model;

import android.content.Context;

import com.dramerio.entity.ChatRoomBean;

public interface IChatRoomModel {
    void getChatRoomToken(ChatRoomBean chatRoomBean, Context context);

    void createChatRoom(ChatRoomBean chatRoomBean, Context context);

    void getUsernameByUserId(ChatRoomBean chatRoomBean, Context context);
}
