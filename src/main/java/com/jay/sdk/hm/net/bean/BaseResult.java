/*
 * Base for response beans; error stays -9999 unless a value is assigned.
 */
package com.jay.sdk.hm.net.bean;

public class BaseResult {
    public int error = -9999;

}
