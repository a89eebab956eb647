/*
 * Opens the SDK screens for a host game. init stores the application context and loads the
 * configuration. Each open method then gives the host callback to every screen class through
 * static fields and starts LoginActivity with a module name that picks the first page. Login, user
 * centre and binding each set a static flag before opening, so a repeated call is ignored while
 * that flag is 1. Verification has no such flag.
 */
package com.jay.sdk.hm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jay.sdk.hm.constant.ConfigManager;
import com.jay.sdk.hm.control.AllNeedContext;
import com.jay.sdk.hm.control.LoginActivityContorl;
import com.jay.sdk.hm.protocol.ProtocolModuleManager;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.ui.OnlyAutherFragment;
import com.jay.sdk.hm.ui.RegBindAllFragment;
import com.jay.sdk.hm.ui.RegBindFragment;
import com.jay.sdk.hm.ui.RegisterAllFragment;
import com.jay.sdk.hm.ui.RegisterAutherFragment;
import com.jay.sdk.hm.ui.UserInfoFragment;

/**
 * SDK入口：宿主游戏先调用 init，再打开登录、用户中心、绑定或实名认证界面。
 */
public class HmManager {

    /** 登录、用户中心、绑定界面是否已打开；LoginActivity.onDestroy 时清零 */
    public static int showUI_Login = 0;
    public static int user_Infor = 0;
    public static int user_binder = 0;

    public static void init(Context context) {
        // Must run before getConfig, which opens the assets through this context. If the context
        // were still null, getConfig would only log the failure and cache an empty configuration.
        AllNeedContext.context = context.getApplicationContext();
        ConfigManager.getInstance().getConfig();
    }

    public static void login(Activity activity, HmCallback callback) {
        if (showUI_Login == 0) {
            showUI_Login = 1;
            open(activity, callback, ProtocolModuleManager.MODULE_LOGIN);
        }
    }

    public static void userInfo(Activity activity, HmCallback callback) {
        if (user_Infor == 0) {
            user_Infor = 1;
            open(activity, callback, ProtocolModuleManager.MODULE_INFO);
        }
    }

    public static void bindAccount(Activity activity, HmCallback callback) {
        if (user_binder == 0) {
            user_binder = 1;
            open(activity, callback, ProtocolModuleManager.MODULE_BINDING);
        }
    }

    public static void autherVerifica(Activity activity, HmCallback callback) {
        open(activity, callback, ProtocolModuleManager.MODULE_AUTHER);
    }

    private static void open(Activity activity, HmCallback callback, String module) {
        // Each screen reads the callback from its own static field, so all of them are set
        // together. The latest open call's callback replaces the earlier one on every screen.
        LoginActivity.mCallback = callback;
        LoginActivityContorl.mCallback = callback;
        LoginFragment.mCallback = callback;
        UserInfoFragment.mCallback = callback;
        RegisterAllFragment.mCallback = callback;
        RegisterAutherFragment.mCallback = callback;
        OnlyAutherFragment.mCallback = callback;
        RegBindFragment.mCallback = callback;
        RegBindAllFragment.mCallback = callback;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("module", module);
        activity.startActivity(intent);
    }
}
