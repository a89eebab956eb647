/*
 * Wraps Android info logging so that messages and stack traces are printed only while the public
 * static logFlag is true; it starts false, so nothing is printed until some caller sets it.
 */
package com.jay.sdk.hm.utils;

import android.util.Log;

public class HMLog {
    /**
     * 默认标签
     *  */
    private static final String defaultTag = "hmlog";
    /**
     * 是否打印调试信息
     *  */
    public static boolean logFlag = false;

    /**
     * 输出调试信息
     *
     * @param tag  标签
     * @param msg  输出信息
     */
    public static void i(String tag, String msg) {
        if (HMLog.logFlag) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出调试信息
     *
     * @param msg  输出信息
     */
    public static void i(String msg) {
        if (HMLog.logFlag) {
            Log.i(defaultTag, msg);
        }

    }

    public static void printStackTrace(Exception ex) {
        if (HMLog.logFlag) {
            ex.printStackTrace();
        }
    }

}
