/*
 * Base activity for the SDK screens: it keeps one reusable loading dialog, which fragments show
 * and hide through it, and offers a connectivity check.
 */
package com.jay.sdk.hm.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * SDK界面的基类：加载框与网络检测。
 */
public class BaseActivity extends SupportActivity {

    private ProgressDialog mLoadingDialog;

    public void doShowLoadingDialog() {
        doShowLoadingDialog(true);
    }

    public void doShowLoadingDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        // Cancelable is applied again on every call, so a dialog that is already showing takes the
        // latest setting.
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void doHideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 是否连上了网络
     */
    public boolean CheckNectWork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog is not left attached to a destroyed
        // activity.
        doHideLoadingDialog();
        super.onDestroy();
    }
}
