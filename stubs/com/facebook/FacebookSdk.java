/*
 * Plain stand-in for the Facebook SDK (the served one calls Facebook's servers as soon as it
 * starts, which these machines must never do). Keeps the application id; starting it contacts nobody.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static String applicationId;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
