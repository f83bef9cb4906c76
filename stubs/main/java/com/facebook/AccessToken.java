/* Stand-in for the Facebook SDK: the token of a logged-in Facebook user. */
package com.facebook;

public class AccessToken {
    private final String applicationId;
    private final String userId;
    private final String token;

    public AccessToken(String applicationId, String userId, String token) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.token = token;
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
