/*
 * Runs the bind-account screen, where a signed-in or guest user attaches a password account or a
 * third-party login to the current session. onCreateView inflates the layout once, wires listeners
 * through setClick, and picks which third-party buttons to show from Config.localEnviron and
 * StartShowActivityResult.static_pLogin. Button clicks either validate the form and call the
 * inherited doRegister or doBindler, or start a WeChat, QQ, Facebook or Google sign-in that
 * reports back through onActivityResult or BaseUiListener. oBindOrBindO and bindToOther pick a
 * bind type from the "bind" flags in UserStore. registerSuccess saves the new account, notifies
 * LoginActivity.mCallback and closes the Activity.
 */
package com.jay.sdk.hm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.control.BindContorl;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.FacebookHelper;
import com.jay.sdk.hm.linkSDK.GooglePlusHelper;
import com.jay.sdk.hm.linkSDK.QQLinkSDK;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.SDUtil;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click and focus events all come to this fragment, and the base class supplies the network steps
 * (doRegister, doBindler, bindAccontOther) and the registerSuccess callback.
 */
public class BindFragment extends BindContorl {

    private static final String LOG_TAG = UserInfoFragment.class.getSimpleName();

    private TextView mTitle;
    private TextView mOtherLoginText;
    private TextView mError;

    private ImageView mLeft;
    private ImageView mClose;

    private Button mBind;

    private View mView;
    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;

    private ImageButton mLoginQQ;
    private ImageButton mLogingWeixin;
    private ImageButton mLogingoogleSignIn;
    private ImageButton mFacebookLogingButton;

    private LinearLayout mOtherBindLayout;

    private EditText mPassword;
    private EditText mName;

    private UnderLineTextView mForgetPassword;
    private UnderLineTextView mRegister;

    private static final int REQUEST_RESUME = 1000;
    private static final int REQUEST_CLICK = 1001;
    private IWXAPI iwxapi;

    /**
     * These static fields let static code reach the screen without a reference to the fragment.
     * context is set in setClick and activity in onCreateView, and onDestroy clears both when the
     * Activity finishes.
     */
    public static Context context;
    public static Activity activity;

    /**
     * The new instance is also stored in UIInstance.bindFrag, so other code can call methods such
     * as bindToOther on the live screen.
     */
    public static BindFragment newInstance() {
        UIInstance.bindFrag = new BindFragment();
        return UIInstance.bindFrag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A finished activity is released from the static fields.
        if (mActivity.isFinishing()) {
            activity = null;
            context = null;
            // The shared slot is cleared only when it still points to this instance, so a newer
            // BindFragment that replaced it is not wiped.
            if (UIInstance.bindFrag == this) {
                UIInstance.bindFrag = null;
            }
        }
    }

    /**
     * One listener instance is passed both to the QQ login call and to
     * Tencent.onActivityResultData, so the login result and the activity result reach the same
     * onComplete.
     */
    private BaseUiListener baseUiListener = new BaseUiListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        HMLog.i(LOG_TAG, "onCreateView");
        // The static activity and context fields are overwritten by every instance, and released
        // in onDestroy when the Activity finishes.
        activity = mActivity;
        // The view is inflated and set up only on the first call. Later calls return the cached
        // view, so listeners and SDK registration are not repeated.
        if (null == mView) {
            mView = inflater.inflate(R.layout.layout_bind, null);
            mView.setClickable(true); //这样就不会点击穿透了。不用dialog的情况使用。
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mOtherLoginText = (TextView) mView.findViewById(R.id.other_login);

            mBind = (Button) mView.findViewById(R.id.bind);

            mError = (TextView) mView.findViewById(R.id.error);

            mRegister = (UnderLineTextView) mView.findViewById(R.id.register);

            mForgetPassword = (UnderLineTextView) mView.findViewById(R.id.forget_password);

            mOtherBindLayout = (LinearLayout) mView.findViewById(R.id.otherbind_layout);

            mView1 = mView.findViewById(R.id.view_1);
            mView2 = mView.findViewById(R.id.view_2);
            mView3 = mView.findViewById(R.id.view_3);
            mView4 = mView.findViewById(R.id.view_4);

            mPassword = (EditText) mView.findViewById(R.id.password);
            mName = (EditText) mView.findViewById(R.id.name);

            mLoginQQ = (ImageButton) mView.findViewById(R.id.login_qq);
            mLogingWeixin = (ImageButton) mView.findViewById(R.id.login_weixin);
            mLogingoogleSignIn = (ImageButton) mView.findViewById(R.id.google_signIn_bt);
            mFacebookLogingButton = (ImageButton) mView.findViewById(R.id.faceBook_login_bt);

            // setClick runs right after this and replaces the title with
            // R.string.binding_page_title, so the string resource is the title that shows.
            mTitle.setText("绑定账号");

            mLeft.setOnClickListener(this);
            mClose.setOnClickListener(this);

            setClick();

            // Environment 2 shows the Google and Facebook buttons and initialises those SDKs.
            // Environment 1 and every other value register WeChat and QQ and show their buttons
            // instead, so iwxapi is created only outside environment 2.
            switch (Config.localEnviron) {
                case 1:
                    iwxapi = WXAPIFactory.createWXAPI(activity, Config.WECHAT_APP_ID, true);
                    iwxapi.registerApp(Config.WECHAT_APP_ID);
                    QQLinkSDK.qqLinkSDK().regToQQ(mActivity);

                    mLogingoogleSignIn.setVisibility(View.GONE);
                    mFacebookLogingButton.setVisibility(View.GONE);
                    mLoginQQ.setVisibility(View.VISIBLE);
                    mLogingWeixin.setVisibility(View.VISIBLE);
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.GONE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mLogingoogleSignIn.setVisibility(View.VISIBLE);
                    mFacebookLogingButton.setVisibility(View.VISIBLE);
                    FacebookHelper.FaceBookSDK(mActivity).initFacebook();
                    GooglePlusHelper.GoogleSdk();
                    GooglePlusHelper.initGooglePlus(mActivity, mLogingoogleSignIn, BindFragment.this);
                    mLoginQQ.setVisibility(View.GONE);
                    mLogingWeixin.setVisibility(View.GONE);
                    mView1.setVisibility(View.VISIBLE);
                    mView2.setVisibility(View.VISIBLE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.GONE);
                    break;
                default:
                    iwxapi = WXAPIFactory.createWXAPI(activity, Config.WECHAT_APP_ID, true);
                    iwxapi.registerApp(Config.WECHAT_APP_ID);
                    QQLinkSDK.qqLinkSDK().regToQQ(mActivity);

                    mLogingoogleSignIn.setVisibility(View.GONE);
                    mFacebookLogingButton.setVisibility(View.GONE);
                    mLoginQQ.setVisibility(View.VISIBLE);
                    mLogingWeixin.setVisibility(View.VISIBLE);
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.GONE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.VISIBLE);
                    break;
            }

            // This runs after the environment switch, so a value of 0 hides all four third-party
            // buttons and their caption whatever the environment chose.
            if (StartShowActivityResult.static_pLogin == 0) {
                mLoginQQ.setVisibility(View.GONE);
                mLogingWeixin.setVisibility(View.GONE);
                mLogingoogleSignIn.setVisibility(View.GONE);
                mFacebookLogingButton.setVisibility(View.GONE);
                mOtherLoginText.setVisibility(View.GONE);
            }
            initUI();

        }
        return mView;
    }

    /**
     * The third-party bind area is hidden when a QQ or WeChat login marker is stored together with
     * a non-empty other-login token. In every other case it stays visible.
     */
    private void initUI() {
        if (!TextUtils.isEmpty(UserStore.getQQLogin(mActivity))
                && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            mOtherBindLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(UserStore.getWeiChartLogin(mActivity))
                && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            mOtherBindLayout.setVisibility(View.GONE);
        } else {
            mOtherBindLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every click except the Facebook button goes to this fragment's onClick, and both text fields
     * use onFocusChange. context is set here, so it is null until the view has been created.
     */
    public void setClick() {
        mTitle.setText(R.string.binding_page_title);

        mLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);

        mBind.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogingWeixin.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);

        mPassword.setOnFocusChangeListener(this);
        mName.setOnFocusChangeListener(this);

        mFacebookLogingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared BindReg field is set before the login starts, so it is already set
                // when the Facebook result comes back through onActivityResult and the helper's
                // callback manager.
                FacebookHelper.BindReg = "BindAccountReg";
                LoginManager.getInstance().logInWithReadPermissions(
                        BindFragment.this, Arrays.asList("public_profile", "user_friends"));
            }
        });

        mForgetPassword.setVisibility(View.VISIBLE);
        mLeft.setVisibility(View.GONE);
        context = mActivity;
    }

    /**
     * While a field has focus its hint is fully transparent (alpha 00) and cannot be seen, and it
     * turns grey again once the field loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.password) {
            if (hasFocus) {
                mPassword.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mPassword.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
        if (id == R.id.name) {
            if (hasFocus) {
                mName.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mName.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_password) {
            start(ForgetPwdStep1Fragment.newInstance());
        } else if (id == R.id.register) {
            // Environment 2 opens RegBindFragment, and environment 1 and every other value open
            // RegBindAllFragment, which follows the same split as the buttons chosen in
            // onCreateView.
            if (Config.localEnviron == 1) {
                start(RegBindAllFragment.newInstance());

            } else if (Config.localEnviron == 2) {
                start(RegBindFragment.newInstance());
            } else {
                start(RegBindAllFragment.newInstance());
            }
        } else if (id == R.id.left) {
            mActivity.finish();
        } else if (id == R.id.close) {
            mActivity.finish();
        } else if (id == R.id.bind) {
            // If the form is valid, the stored login type picks the action: 1 registers and binds
            // the typed account, 0 only shows a toast, and 2 binds the guest. Any other value does
            // nothing.
            if (checkAllInput()) {
                if (UserStore.getLogingType(context) == 1) {
                    doRegister(mName, mPassword, context);
                } else if (UserStore.getLogingType(context) == 0) {
                    ToastUtil.getInstance(mActivity).showToast(getString(R.string.nowlogin_hmlogin_account));
                } else if (UserStore.getLogingType(context) == 2) {
                    // 游客
                    doBindler(mName, mPassword, context);
                }
            }
        } else if (id == R.id.login_weixin) {
            // iwxapi is null in environment 2.
            if (isWeiXinInstalled()) {
                WeixinLinkSDK.BindReg = "BindAccountReg";
                // The auth request asks for the snsapi_userinfo scope, and the WeChat SDK returns
                // the state string with the response.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                iwxapi.sendReq(req);
            }

        } else if (id == R.id.login_qq) {
            // BindReg is tagged before the QQ login starts, and the result comes back through
            // onActivityResult into baseUiListener.
            QQLinkSDK.BindReg = "BindAccountReg";
            QQLinkSDK.qqLinkSDK().LoginQQ(this, baseUiListener);
        } else if (id == R.id.faceBook_login_bt) {
            // 由单独的点击监听处理
        } else if (id == R.id.google_signIn_bt) {
            GooglePlusHelper.BindReg = "BindAccountReg";
        }
    }

    /**
     * Every flag is checked in turn, so the last one that matches wins: with both WeChat and
     * Google set to "bind", bindType ends as Config.GOOGLE. It stays -2 if none match. The bind is
     * started for login type 1, or for a quick registration marked "1" when the type is not 0.
     * Login type 0 does nothing.
     */
    public void oBindOrBindO() {
        int bindType = -2;
        if (UserStore.getWeiChartLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.WECHAT);
        }
        if (UserStore.getQQLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.QQ);
        }
        if (UserStore.getFaceBookLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.FACEBOOK);
        }
        if (UserStore.getGoogleLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.GOOGLE);
        }
        if (UserStore.getLogingType(context) == 0) {

        } else if (UserStore.getLogingType(context) == 1) {
            bindAccontOther(activity, context, bindType);
        } else if ("1".equals(UserStore.getQuickReg(mActivity))) {
            // 快速注册的弹出
            bindAccontOther(activity, context, bindType);
        }
    }

    /**
     * The dialog step runs on every resume, which includes the return from the WeChat app after an
     * auth request.
     */
    @Override
    public void onResume() {
        super.onResume();
        doShowLoadingDialogToWeiChat();
    }

    /**
     * Same priority as oBindOrBindO (Google over Facebook over QQ over WeChat, -2 if none), but
     * the bind starts whatever the login type.
     */
    public void bindToOther() {

        int bindType = -2;
        if (UserStore.getWeiChartLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.WECHAT);
        }
        if (UserStore.getQQLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.QQ);
        }
        if (UserStore.getFaceBookLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.FACEBOOK);
        }
        if (UserStore.getGoogleLogin(context).equals("bind")) {
            bindType = Integer.parseInt(Config.GOOGLE);
        }

        bindAccontOther(activity, context, bindType);
    }


    /**
     * The && stops at the first failure, so an empty name shows only the account error and the
     * password is not checked.
     */
    private boolean checkAllInput() {
        return checkUserName() && checkPassword();
    }

    private boolean checkUserName() {
        String userName = mName.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            mError.setText(R.string.account_null_error);
            Toast.makeText(context, R.string.account_null_error, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // A valid field clears mError. checkPassword runs after checkUserName, so it writes
            // the final text.
            mError.setText("");
            return true;
        }
    }

    private boolean checkPassword() {
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mError.setText(R.string.password_null_error);
            Toast.makeText(context, R.string.password_null_error, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            mError.setText("");
            return true;
        }
    }

    /**
     * This reads iwxapi, so it is only reached from the WeChat button, which is shown only where
     * iwxapi was created.
     */
    private boolean isWeiXinInstalled() {
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 第三方 ------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are forwarded both to the registered Tencent instance and to baseUiListener,
        // but only outside environment 2, where QQ was never registered.
        if (Config.localEnviron != 2) {
            QQLinkSDK.qqLinkSDK().regToQQout().onActivityResult(requestCode, resultCode, data);
            /* -----qq */
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
            /* -----qq */
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in results are matched by REQUEST_CODE_GOOGLE_PLUS (10001). Facebook results
        // are passed on whenever a callback manager exists, and that manager filters its own
        // request codes.
        if (requestCode == REQUEST_CODE_GOOGLE_PLUS) {
            GooglePlusHelper.GoogleSdk();
            GooglePlusHelper.handleSignInResult(data);
        }
        if (FacebookHelper.FaceBookSDK(mActivity) != null) {
            if (FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager != null) {
                FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager.onActivityResult(
                        requestCode, resultCode, data);
            }
        }
    }

    public static final int REQUEST_CODE_GOOGLE_PLUS = 10001;


    /**
     * On success the callback hears of the bind first and then of the login, both with the same
     * token. The typed name and password are stored, the quick-user record is removed and the
     * token is updated.
     */
    @Override
    public void registerSuccess(RegisterResult result) {
        if (LoginActivity.mCallback != null) {
            LoginActivity.mCallback.bindAccountSuccess(result.token);
            LoginActivity.mCallback.loginSuccess(result.token);
        }
        UserStore.userALogin(result.token, "", mName.getText().toString(),
                mPassword.getText().toString(), "0", "0", mActivity);
        // 存数据
        UserStore.deleteQuickUserInfo(mActivity);
        UserStore.updateToken(result.token, null, mActivity);
        UserStore.SetQuickLoginShow(mActivity, 2);
        // Deleting the SD card data runs on its own thread so the file work does not block the UI
        // thread before the screen closes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SDUtil.deleteDataFromSD();
            }
        }).start();

        //给出相应提示
        ToastUtil.getInstance(activity).showToast(getString(R.string.hmaccount_bindsuccess));

        // 关闭绑定界面
        pop();
        // After the fragment is popped, the host Activity is also finished, so the whole bind flow
        // closes.
        mActivity.finish();
    }


    // -----qq
    public class BaseUiListener implements IUiListener {
        /**
         * A QQ response that cannot be parsed as JSON is only printed, and no loading dialog is
         * shown. Errors and cancels are ignored, so the screen stays as it was.
         */
        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString().trim());
                doShowLoadingDialog();
                QQLinkSDK.qqLinkSDK().initOpenidAndToken(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }


}
