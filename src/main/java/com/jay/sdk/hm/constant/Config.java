/*
 * Holds SDK settings: three per-instance fields and a set of static fields, which ConfigManager
 * fills when it builds a Config.
 */
package com.jay.sdk.hm.constant;

/**
 * SDK配置：由 ConfigManager 从 assets/hm_config.properties 读入。
 */
public class Config {

    /** 第三方平台类型 pType */
    public static final String WECHAT = "4";
    public static final String QQ = "3";
    public static final String FACEBOOK = "2";
    public static final String GOOGLE = "1";

    /**
     * Read through the Config that getConfig returns; the static fields below are read from the
     * class directly.
     */
    public String baseUrl;
    public String apiVersion;
    public String secretAcccessKeyID;

    public static String secretAccessKey;
    public static String GAME_ID;
    public static String ServerType;
    public static String WECHAT_APP_ID;
    public static String QQ_LOGIN_APP_ID;
    public static String FaceBook_APP_ID;
    public static String Google_APP_ID;
    /** 封测：隐藏注册入口 */
    public static boolean IsCBT;
    /** 1 国内（QQ、微信），2 海外（Google、Facebook） */
    public static int localEnviron;

    /** 注册页填写的账号和密码 */
    public static String username;
    public static String password;
}
