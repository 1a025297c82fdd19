package com.quateto.utils;

/**
 * Holds the id of the user the app config loaded.
 */
public class UserInfoHolder {

    private static final UserInfoHolder INSTANCE = new UserInfoHolder();

    private String userId;

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
