/*
 * User-info bean variant in which bind_status, dentity_verification and pType are ints, not
 * strings.
 */
package com.jay.sdk.hm.net.bean;

public class UserInforOtherResult extends BaseResult{
    public int bind_status;
    public int dentity_verification;
    public int gameAccountExists;
    public String uid;
    public String appid;
    public String pid;
    public String token;
    public int pType;
    public String uuid;
    public String userName;
    public String loginType;
    public String have_bind_email;
    public String quick_reg;
}
