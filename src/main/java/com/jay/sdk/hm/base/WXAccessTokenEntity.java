/*
 * Holds three strings from the reply, with plain getters and setters.
 */
package com.jay.sdk.hm.base;

/**
 * 微信 refresh_token 接口的返回（fastjson 解析）。
 */
public class WXAccessTokenEntity {
    /**
     * Field and accessor names keep the reply's snake_case keys, so the parser binds each value by
     * name. A renamed accessor would leave its value null.
     */
    private String access_token;
    private String openid;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
