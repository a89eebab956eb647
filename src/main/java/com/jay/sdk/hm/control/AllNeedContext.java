package com.jay.sdk.hm.control;

import android.content.Context;

/**
 * SDK共用的应用 Context，由 HmManager.init 设置。
 */
public class AllNeedContext {
    /**
     * Null until HmManager.init runs. It holds the application context, never an activity.
     */
    public static Context context;
}
