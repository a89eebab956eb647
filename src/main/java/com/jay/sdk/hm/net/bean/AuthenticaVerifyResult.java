/*
 * Response bean for verification calls, adding account fields and a message.
 */
package com.jay.sdk.hm.net.bean;

public class AuthenticaVerifyResult extends BaseResult {
    public String  appid;
    public String  areaId;
    public String  pid;
    public String  username;
    public String  uuid;
    public String  message;

}
