/*
 * Checked exception that carries a numeric error code in its public error field.
 */
package com.jay.sdk.hm.net.service;

public class HMException extends Exception {

    public int error;

    public HMException(int error) {
        super();
        this.error = error;
    }
}
