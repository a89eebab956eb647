/*
 * Wraps the Tencent QQ SDK for login. regToQQ must run first, since it creates the Tencent client
 * and saves the Context. LoginQQ then starts authorization with the caller's listener. A response
 * JSON passed to initOpenidAndToken puts the token and openid on the client, copies the token to
 * SdkBase.QQToken, saves it through UserStore, and calls the bind or login fragment according to
 * BindReg.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.ui.BindFragment;
import com.jay.sdk.hm.ui.LoginFragment;
import com.jay.sdk.hm.utils.UserStore;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQLinkSDK {

    private static QQLinkSDK _qqLinkSDK = null;
    /**
     * Must be non-null when initOpenidAndToken reaches its branch; "BindAccountReg" selects the
     * bind path and any other value selects the login path.
     */
    public static String BindReg;

    private Tencent mTencent;
    private String token;
    private String expires;
    private String openId;
    private UserInfo userInfo;
    private Context context;

    private int QQLoginCode;

    //qq登陆注册
    public Tencent regToQQ(Context context) {
        this.context = context;
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Config.QQ_LOGIN_APP_ID, context.getApplicationContext());
        }
        return mTencent;
    }

    public Tencent regToQQout() {
        return mTencent;
    }

    //登陆授权
    public void LoginQQ(BaseFragment fragment, LoginFragment.BaseUiListener loginUiListener) {
        mTencent.login(fragment, "all", loginUiListener);
    }

    public void LoginQQ(BaseFragment fragment, BindFragment.BaseUiListener baseUiListener) {
        mTencent.login(fragment, "all", baseUiListener);
    }


    /**
     * Creates the one shared instance lazily on the first call.
     */
    public static QQLinkSDK qqLinkSDK() {
        if (_qqLinkSDK == null) {
            _qqLinkSDK = new QQLinkSDK();
        }
        return _qqLinkSDK;
    }

    public void initOpenidAndToken(JSONObject jsonObject) {
        Log.i("loginOther", "QQ login response received");
        try {
            // getString throws if a key is missing, which ends the method in the catch; fields
            // read before that key keep their new values.
            token = jsonObject.getString("access_token");
            expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            Log.i("UiError", "token empty: " + TextUtils.isEmpty(token));


            // An empty value, such as an empty expires_in, skips the whole update.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                SdkBase.QQToken = mTencent.getAccessToken();
                //按绑定或登陆流程分别存储 token
                if (BindReg.equals("BindAccountReg")) {
                    Log.i("loginOther", "BindAccount Token received");
                    UserStore.updataQQBind(token, context);
                    UIInstance.bindFrag.oBindOrBindO();
                } else {
                    Log.i("loginOther", "LoginAccount Token received");
                    UserStore.updataQQLogin(token, context);
                    Log.i("loginOther", "UIInstance.loginFrag + 1.2" + UIInstance.loginFrag);
                    UIInstance.loginFrag.onlyLoginOther();
                }
            }
        } catch (Exception e) { }
    }
}
