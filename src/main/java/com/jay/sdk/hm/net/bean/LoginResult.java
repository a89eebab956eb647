/*
 * Login response bean that adds only a token to the inherited error code.
 */
package com.jay.sdk.hm.net.bean;

public class LoginResult extends BaseResult {
    public String token;
}
