/*
 * Session user whose type decides which order and mine pages home shows.
 */
package com.bramerel.model;

public class UserInfo {

    private int userType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
