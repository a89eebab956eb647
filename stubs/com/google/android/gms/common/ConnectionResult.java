/*
 * Plain stand-in for Google Sign-In (the served client needs the Google Play services app, a host
 * program these machines lack).
 */
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
