/* Stand-in for the RongIM user model. */
package io.rong.imlib.model;

public class UserInfo {
    public final String userId, name;

    public UserInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
