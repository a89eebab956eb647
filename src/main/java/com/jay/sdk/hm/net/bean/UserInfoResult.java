/*
 * User-info response bean. Most status fields are strings here, while gameAccountExists is an int.
 */
package com.jay.sdk.hm.net.bean;

public class UserInfoResult extends BaseResult {


    public String uuid;
    public String userName;
    /*防沉迷开关*/
    public String dentity_verification;

    //实名认证状态
    public String bind_status;
    //第三方类型
    public String pType;
    //登录类型
    public String loginType;
    //游戏快速注册用户使用改字段 2:未实名功能
    public String quick_reg;
    public String have_bind_email;
    //游戏账户是否存在,1为存在
    public int gameAccountExists;
}
