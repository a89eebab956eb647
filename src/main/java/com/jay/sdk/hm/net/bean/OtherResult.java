/*
 * Response bean for third-party login and quick-bind calls, which carries platform type, ids and
 * tokens.
 */
package com.jay.sdk.hm.net.bean;

public class OtherResult extends BaseResult {

    public String message;
    public String pType; // 第三方平台类型
    public String areaId;
    public String appId;
    public String openId;
    public String pToken;
    public String token;
    public String os;
}
