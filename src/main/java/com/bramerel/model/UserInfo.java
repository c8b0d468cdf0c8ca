package com.bramerel.model;

public class UserInfo {

    /**
     * 0: personal user, 10: enterprise user.
     */
    private int userType;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
