/*
 * Plain stand-in for Google Sign-In (the served client needs the Google Play services app, a host
 * program these machines lack). The result is known at once and handed to the callback.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
