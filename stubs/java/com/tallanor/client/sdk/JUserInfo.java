/* Stand-in for the device/cloud SDK: the logged-in user. */
package com.tallanor.client.sdk;

public class JUserInfo {
    private String userId, userNickname;

    public JUserInfo(String userId, String userNickname) {
        this.userId = userId;
        this.userNickname = userNickname;
    }

    public String getUserId() { return userId; }
    public String getUserNickname() { return userNickname; }
    public void setUserNickname(String userNickname) { this.userNickname = userNickname; }
}
