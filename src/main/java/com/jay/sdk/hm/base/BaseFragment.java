/*
 * Stores the activity a page attaches to. The dialog methods act only while that activity is a
 * BaseActivity, and the WeChat variant of the show method checks the static WeixinLinkSDK.BindReg
 * value first.
 */
package com.jay.sdk.hm.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * SDK各页面的基类：点击与焦点监听的默认实现，加载框交给所在的 BaseActivity。
 */
public class BaseFragment extends SupportFragment implements View.OnClickListener, View.OnFocusChangeListener {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context is an Activity; attaching to any other kind of context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void doShowLoadingDialog() {
        doShowLoadingDialog(true);
    }

    public void doShowLoadingDialog(boolean cancelable) {
        // In any other host, or before onAttach has run, these calls do nothing.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).doShowLoadingDialog(cancelable);
        }
    }

    public void doHideLoadingDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).doHideLoadingDialog();
        }
    }

    /**
     * 从微信授权回来时（本SDK发出过微信请求）显示加载框，等待宿主的微信回调。
     */
    public void doShowLoadingDialogToWeiChat() {
        // Only the exact value "Error" suppresses the dialog; null or any other value shows it.
        if (!"Error".equals(WeixinLinkSDK.BindReg)) {
            doShowLoadingDialog(true);
        }
    }

    public void doHideLoadingDialogToWeiChat() {
        doHideLoadingDialog();
    }
}
