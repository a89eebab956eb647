/*
 * Plain stand-in for the Facebook SDK (the served one calls Facebook's servers as soon as it
 * starts, which these machines must never do). The token that a sign-in answer carried.
 */
package com.facebook;

public class AccessToken {

    private final String token;
    private final String userId;

    /**
     * Facebook's constructor also takes application id, permissions and expiry dates.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}
