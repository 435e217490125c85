/*
 * Data for IChatRoomModel's three calls: room, user and token fields, a success flag, and one flag
 * per call.
 */
package com.dramerio.entity;

public class ChatRoomBean {
    public boolean isSuccess;
    public boolean isGetRoomToken;
    public boolean isCreateRoom;
    public boolean isGetUserName;
    public String user_name;
    public String user_head;
    public String user_id;
    public String room_id;
    public String room_name;
    public String token;
}
