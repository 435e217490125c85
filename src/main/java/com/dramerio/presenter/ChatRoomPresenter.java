/*
 * Turns each chat room request into a fresh ChatRoomBean with only its own request flag set to
 * true. It hands that bean, with the caller's context, to the one ChatRoomModel this presenter
 * holds.
 */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.cache.CacheManager;
import com.dramerio.entity.ChatRoomBean;
import com.dramerio.model.IChatRoomModel;
import com.dramerio.model.impl.ChatRoomModel;

public class ChatRoomPresenter {
	private IChatRoomModel chatRoomModel = new ChatRoomModel();
	
	public void getChatRoomToken(Context context) {
		ChatRoomBean chatRoomBean = new ChatRoomBean();
		
		chatRoomBean.isGetRoomToken = true;
		
		// The user name is the cached login name. When the cached third-login flag is true, the
		// cached third-party nickname replaces it, and the login name is kept if that entry is
		// missing.
		CacheManager baseCache = new CacheManager(context);
		String userId = baseCache.getStringValue("loginUserName", "");
		baseCache = new CacheManager(context);
		boolean isThirdLogin = baseCache.getBooleanValue("isThirdLogin", false);
		if (isThirdLogin) {
			baseCache = new CacheManager(context);
			userId = baseCache.getStringValue("third_login_nichen", userId);
		}
		chatRoomBean.user_name = userId;
		
		// The head value is a fixed constant here and is not read from the cache.
		chatRoomBean.user_head = "http://aaa";
		
		chatRoomModel.getChatRoomToken(chatRoomBean, context);
	}
	
	public void createChatRoom(Context context, String room_id, String room_name) {
		ChatRoomBean chatRoomBean = new ChatRoomBean();
		
		chatRoomBean.isCreateRoom = true;
		chatRoomBean.room_id = room_id;
		chatRoomBean.room_name = room_name;
		
		chatRoomModel.createChatRoom(chatRoomBean, context);
	}
	
	public void getUsernameByUserId(Context context, String userId) {
		ChatRoomBean chatRoomBean = new ChatRoomBean();
		
		chatRoomBean.isGetUserName = true;
		
		chatRoomBean.user_id = userId;
		
		chatRoomModel.getUsernameByUserId(chatRoomBean, context);
	}
	
}
