/*
 * Shows a custom login message by adding its view straight to the WindowManager and removes it
 * again after two seconds. The constructor inflates the layout, takes the view from a Toast that
 * is never shown, and builds the window parameters. show adds the view and schedules a timer task,
 * which posts cancel back to the view's thread. The mIsShow flag guards both ends, so repeated
 * show or cancel calls neither add nor remove the view twice.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jay.sdk.hm.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoginToast {
    private View mToastView;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWdm;
    private Timer mTimer;
    /**
     * True between addView and removeView; show and cancel both check it so that each view is
     * added and removed at most once.
     */
    private boolean mIsShow = false;

    private LoginToast(Context context, String text) {
        mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View tview = LayoutInflater.from(context).inflate(R.layout.login_success_toast, null);
        TextView msg = (TextView) tview.findViewById(R.id.msg);
        msg.setText(text);
        Toast toast = new Toast(context);
        toast.setView(tview);
        mToastView = toast.getView();
        // A cancelled Timer accepts no new tasks, so each instance supports a single display
        // cycle.
        mTimer = new Timer();
        setParams();
    }

    public static LoginToast MakeText(Context context, String text) {
        return new LoginToast(context, text);
    }

    private void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.anim_view;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window takes no focus and no touches, so input still reaches the app beneath it; it
        // also keeps the screen on while it is shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    public void show() {
        if (mIsShow == false) {
            mIsShow = true;
            mWdm.addView(mToastView, mParams);
            // Removal runs 2000 milliseconds after the view is added.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread ends here; the view is removed on the thread that added it.
                    mTimer.cancel();
                    mToastView.post(new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    });
                }
            }, 2000);
        }
    }

    public void cancel() {
        // Removes the view while it is showing and stops the pending removal.
        if (mIsShow) {
            // Stopping the timer here drops any pending task when the message is closed early.
            mWdm.removeView(mToastView);
            mTimer.cancel();
        }
        mIsShow = false;
    }
}
