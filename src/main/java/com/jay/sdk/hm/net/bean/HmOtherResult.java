/*
 * Response bean for binding a third-party account to an HM account.
 */
package com.jay.sdk.hm.net.bean;

public class HmOtherResult extends BaseResult {
    public String message;
    public String userName;
    public String password;
    public String token;
    public String pToken;
}
