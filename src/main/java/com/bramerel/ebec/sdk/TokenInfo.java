/*
 * Carries a user's access token; tests store it in the session and expect it in quotation bind
 * lines.
 */
package com.bramerel.ebec.sdk;

public class TokenInfo {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
