/*
 * Sends each chat room request to the server's "chatroom" action off the main thread and posts the
 * same bean back with the token, room and user name the server answered.
 */
package com.dramerio.model.impl;

import android.content.Context;

import com.dramerio.entity.ChatRoomBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IChatRoomModel;
import com.tallanor.client.model.ClientModel;

import org.json.JSONObject;

public class ChatRoomModel extends BaseModel implements IChatRoomModel {
    @Override
    public void getChatRoomToken(ChatRoomBean chatRoomBean, Context context) {
        request(chatRoomBean);
    }

    @Override
    public void createChatRoom(ChatRoomBean chatRoomBean, Context context) {
        request(chatRoomBean);
    }

    @Override
    public void getUsernameByUserId(ChatRoomBean chatRoomBean, Context context) {
        request(chatRoomBean);
    }

    private void request(final ChatRoomBean bean) {
        new Thread(() -> {
            JSONObject answer = ClientModel.getClientModel().call("chatroom",
                    "room_id", String.valueOf(bean.room_id), "user_id", String.valueOf(bean.user_id));
            bean.isSuccess = answer != null;
            if (answer != null) {
                bean.token = answer.optString("token");
                bean.room_id = answer.optString("room_id");
                if (bean.isGetUserName) {
                    bean.user_name = answer.optString("user_name");
                }
            }
            EventBus.getDefault().post(bean);
        }).start();
    }
}
