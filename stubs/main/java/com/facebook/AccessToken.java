/* Stand-in for the Facebook SDK: the token of a logged-in Facebook user, and the current one. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String applicationId;
    private final String userId;
    private final String token;

    public AccessToken(String applicationId, String userId, String token) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.token = token;
    }

    /** The token of the user logged in now; null when nobody is. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
