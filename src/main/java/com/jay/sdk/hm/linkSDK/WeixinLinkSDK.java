/*
 * Holds one shared, mutable static string that starts as "Error".
 */
package com.jay.sdk.hm.linkSDK;

public class WeixinLinkSDK {
    public static String BindReg = "Error";
}
