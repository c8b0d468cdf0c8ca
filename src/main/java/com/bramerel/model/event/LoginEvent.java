/*
 * Event posted to report a login; the flag says whether the user is now logged in.
 */
package com.bramerel.model.event;

public class LoginEvent {

    private boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
