/*
 * Static tokens and flags that the third-party login steps share; they keep their values for the
 * whole process.
 */
package com.jay.sdk.hm.constant;

/**
 * 第三方登录过程中共享的状态。
 */
public class SdkBase {
    public static String QQToken;
    public static String WXToken;
    public static String WXopenID;
    public static String WEReToken;
    public static boolean isWXRefSuc;
    /** 第三方账号绑定状态，-1 表示未知 */
    public static int bind_status = -1;
}
