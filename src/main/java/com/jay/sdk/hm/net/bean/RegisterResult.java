/*
 * Registration and binding response bean that carries the new account's credentials.
 */
package com.jay.sdk.hm.net.bean;

public class RegisterResult extends BaseResult {
    public String password;
    public String uuid;
    public String token;
    public String userName;
}
