// Stand-in for the sign-in SDK's session (not served); the sign-in module sets it.
package com.rae.swift.session;

import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;

public class SessionManager {

    private static final SessionManager sDefault = new SessionManager();
    private UserInfo mUser;
    private TokenInfo mUserToken;

    public static SessionManager getDefault() {
        return sDefault;
    }

    public boolean isLogin() {
        return mUser != null && mUserToken != null;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public void setUser(UserInfo user) {
        mUser = user;
    }

    public TokenInfo getUserToken() {
        return mUserToken;
    }

    public void setUserToken(TokenInfo userToken) {
        mUserToken = userToken;
    }
}
