/*
 * Plain stand-in for the Facebook SDK (the served one calls Facebook's servers as soon as it
 * starts, which these machines must never do).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
