/*
 * Shows text messages as toasts from any thread through one application-wide instance. The
 * showToast overloads post to a main-looper handler and reuse a single Toast, so a new message
 * replaces the text and duration of the one on screen rather than queueing behind it. The String
 * forms skip null or empty text. showLoginToast instead builds a new custom-layout toast near the
 * top of the screen, on the calling thread.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.R;

import java.lang.reflect.Field;

public class ToastUtil {
    private volatile static ToastUtil mToastUtil = null;
    private Toast mToast = null;
    private Context mContext;
    /**
     * Bound to the main looper, so posted toasts are created and updated on the UI thread whatever
     * thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtil(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        // The singleton lives as long as the class, so it keeps the application context rather
        // than the caller's.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Get Instance
     */
    public static ToastUtil getInstance(Context context) {
        // Only the first context is used; later calls return the existing instance and ignore
        // their argument.
        if (mToastUtil == null) {
            synchronized (ToastUtil.class) {
                if (mToastUtil == null) {
                    mToastUtil = new ToastUtil(context);
                }
            }
        }
        return mToastUtil;
    }

    /**
     * Show Toast
     */
    public void showToast(String tips) {
        showToast(tips, Toast.LENGTH_LONG);
    }

    /**
     * Runs on the calling thread with no handler post, and each call creates a new Toast, so
     * repeated calls queue rather than replace.
     */
    public void showLoginToast(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            View tview = LayoutInflater.from(mContext).inflate(R.layout.login_success_toast, null);
            TextView msg = (TextView) tview.findViewById(R.id.msg);
            msg.setText(tips);
            Toast toast = new Toast(mContext);
            toast.setView(tview);
            // Anchored to the top edge and shifted 38 pixels down, with no horizontal offset.
            toast.setGravity(Gravity.TOP, 0, 38);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private static Object getField(Object object, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        if (null != field) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    /**
     * Show Toast
     */
    public void showToast(int tips) {
        showToast(tips, Toast.LENGTH_LONG);
    }

    /**
     * Show Toast
     *
     * @param tips     msg
     */
    public void showToast(final String tips, final int duration) {
        if (!TextUtils.isEmpty(tips)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Created on the first post; from then on the same Toast is updated, so a new
                    // message replaces the current one.
                    if (mToast == null) {
                        mToast = Toast.makeText(mContext, tips, duration);
                        mToast.show();
                    } else {
                        mToast.setText(tips);
                        mToast.setDuration(duration);
                        mToast.show();
                    }
                }
            });
        }
    }

    /**
     * Show Toast
     */
    public void showToast(final int tips, final int duration) {
        // No empty check here: tips is a string resource id, which makeText and setText resolve
        // against the application context.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(mContext, tips, duration);
                    mToast.show();
                } else {
                    mToast.setText(tips);
                    mToast.setDuration(duration);
                    mToast.show();
                }
            }
        });
    }

}
