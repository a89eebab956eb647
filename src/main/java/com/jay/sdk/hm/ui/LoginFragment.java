/*
 * Runs the SDK's account login screen. It inflates the login layout once, picks which third-party
 * sign-in buttons to show from Config.localEnviron and the server flags in
 * StartShowActivityResult, and pre-fills credentials from UserStore or from an AES-decrypted
 * "name,password" record on SD storage. Clicks lead to password login, quick registration, or the
 * QQ, WeChat, Google and Facebook flows. Results come back through onActivityResult,
 * BaseUiListener and the overridden LoginResultControl callbacks, which save tokens and login type
 * in UserStore, report to the static HmCallback, then finish the host activity or pop back.
 */
package com.jay.sdk.hm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.LoginResultControl;
import com.jay.sdk.hm.control.UIInstance;
import com.jay.sdk.hm.linkSDK.FacebookHelper;
import com.jay.sdk.hm.linkSDK.GooglePlusHelper;
import com.jay.sdk.hm.linkSDK.QQLinkSDK;
import com.jay.sdk.hm.linkSDK.WeixinLinkSDK;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.utils.AESUtil;
import com.jay.sdk.hm.utils.LoginToast;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends LoginResultControl {
    /**
     * When onActivityResult sees this request code, it passes the result intent to
     * GooglePlusHelper.handleSignInResult.
     */
    public static final int REQUEST_CODE_GOOGLE_PLUS=10001;
    public static final int REQUEST_CODE_TWITTER=140;
    /**
     * Static copy of mActivity, set in onCreateView before the WeChat API is created from it, and
     * nulled in onDestroy once the host is finishing.
     */
    private static Activity activity;
    /**
     * One listener is shared by the QQ login call in onClick and Tencent.onActivityResultData, so
     * both paths reach the same onComplete.
     */
    private BaseUiListener baseUiListener  = new BaseUiListener();
    /**
     * Lazily filled by getInstance; it is separate from the instance that newInstance registers in
     * UIInstance.loginFrag.
     */
    public static LoginFragment loginFragment;
    private Button mLogin;
    private EditText mName;
    private EditText mPassword;
    private TextView mError;
    private UnderLineTextView mRegister;
    private UnderLineTextView mForgetPassword;
    private ImageButton mLoginQQ;
    private ImageButton mLogingWeixin;
    private ImageButton mLogingoogleSignIn;
    private ImageButton mFacebookLogingButton;
    /**
     * Created only when Config.localEnviron is not 2, which is the only case where the WeChat
     * button is shown and clickable.
     */
    private IWXAPI iwxapi;
    /**
     * Static, set in setClick; userInfoOtherSuccess and userInfoSuccess pass it to UserStore.
     */
    public static Context context;
    private TextView mTitle;
    private ImageView mLeft;
    private ImageView mClose;
    private UnderLineTextView mLoginQuick;
    /**
     * Cached root view: onCreateView builds it only while it is null and returns the same view on
     * later calls, so fields typed earlier survive a view re-creation.
     */
    private View mView;
    private View mView1;
    private View mView2;
    private View mView3;
    private View mView4;
    /**
     * Static host callback shared by all instances; every use below checks it for null first.
     */
    public static HmCallback mCallback;
    /**
     * Welcome text read in onCreateView; userInfoOtherSuccess prefixes it with the account label.
     */
    private static String  loginStr;
    /**
     * Set only by quickregSuccess on first app open and read back by QuickuserInfoSuccess, so that
     * callback depends on quickregSuccess having run first.
     */
    private String userName;
    private String password;
    private TextView mOtherLoginText;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A finished activity is released from the static fields.
        if (mActivity.isFinishing()) {
            activity = null;
            context = null;
            // Clears the registry only if it still points at this fragment, so a newer instance
            // registered by newInstance is not lost.
            if (UIInstance.loginFrag == this) {
                UIInstance.loginFrag = null;
            }
        }
    }

    /**
     * Each call builds a new fragment and overwrites UIInstance.loginFrag with it.
     */
    public static LoginFragment newInstance(){
        UIInstance.loginFrag=new LoginFragment();
        Log.i( "loginOther","UIInstance.loginFrag"+ UIInstance.loginFrag);
        return UIInstance.loginFrag;
    }

    /**
     * Returns one shared instance kept in loginFragment; it never touches UIInstance.loginFrag.
     */
    public static LoginFragment getInstance(){
        if(loginFragment==null){
            loginFragment=new LoginFragment();
        }
        return loginFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view setup runs only on the first call; later calls skip straight to returning the
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_login, null);
            Log.i("onActivityCreated", "singOut");
            // A clickable root takes touches on empty areas instead of letting them pass to views
            // underneath.
            mView.setClickable(true);
            mLogin = (Button) mView.findViewById(R.id.login);
            mError = (TextView) mView.findViewById(R.id.error);
            mRegister = (UnderLineTextView) mView.findViewById(R.id.register);
            mForgetPassword = (UnderLineTextView) mView.findViewById(R.id.forget_password);
            mPassword = (EditText) mView.findViewById(R.id.password);
            mOtherLoginText=(TextView)mView.findViewById(R.id.other_login);
            mName = (EditText) mView.findViewById(R.id.name);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mView1 = mView.findViewById(R.id.view_l1);
            mView2 = mView.findViewById(R.id.view_l2);
            mView3 = mView.findViewById(R.id.view_l3);
            mView4 = mView.findViewById(R.id.view_l4);
            mLoginQQ = (ImageButton) mView.findViewById(R.id.login_qq);
            mLogingWeixin = (ImageButton) mView.findViewById(R.id.login_weixin);
            mLogingoogleSignIn = (ImageButton) mView.findViewById(R.id.google_signIn_bt);
            mFacebookLogingButton = (ImageButton) mView.findViewById(R.id.faceBook_login_bt);
            mLoginQuick = (UnderLineTextView)mView.findViewById(R.id.login_quick);
            mClose.setVisibility(View.GONE);
            mLeft.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the register link's space in the layout when
            // Config.IsCBT is set.
            if(Config.IsCBT){
                mRegister.setVisibility(View.INVISIBLE);
            }else{
                mRegister.setVisibility(View.VISIBLE);
            }
            // Must come before the switch, because createWXAPI below reads the static activity.
            activity=mActivity;
            // Value 2 shows the Google and Facebook buttons and initialises their helpers; 1 and
            // any other value register WeChat and QQ and show those buttons instead. The divider
            // views view_l1 to view_l4 are switched to match each layout.
            switch (Config.localEnviron){
                case 1:
                    iwxapi = WXAPIFactory.createWXAPI(activity, Config.WECHAT_APP_ID, true);
                    iwxapi.registerApp(Config.WECHAT_APP_ID);
                    QQLinkSDK.qqLinkSDK().regToQQ(mActivity);
                    mLogingoogleSignIn.setVisibility(View.GONE);
                    mFacebookLogingButton.setVisibility(View.GONE);
                    mLoginQQ.setVisibility(View.VISIBLE);
                    mLogingWeixin.setVisibility(View.VISIBLE);
                    mLoginQuick.setVisibility(View.VISIBLE);
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.GONE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mLogingoogleSignIn.setVisibility(View.VISIBLE);
                    mFacebookLogingButton.setVisibility(View.VISIBLE);
                    mLoginQuick.setVisibility(View.GONE);
                    FacebookHelper.FaceBookSDK(mActivity).initFacebook();
                    GooglePlusHelper.GoogleSdk();
                    GooglePlusHelper.initGooglePlus(mActivity,mLogingoogleSignIn,this);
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
                    mLoginQuick.setVisibility(View.VISIBLE);
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.GONE);
                    mView3.setVisibility(View.GONE);
                    mView4.setVisibility(View.VISIBLE);
                    break;
            }
            // Listeners are attached to every button, including ones the switch just hid.
            setClick();
            // These server and stored flags run after the switch and override it: static_quickreg
            // 0 hides quick login, GetQuickLoginShow equal to 2 hides it whatever the server says,
            // and static_pLogin 0 hides all four third-party buttons and their label.
            if(StartShowActivityResult.static_quickreg ==0){
                mLoginQuick.setVisibility(View.GONE);
            }else{
                mLoginQuick.setVisibility(View.VISIBLE);
            }
            if(UserStore.GetQuickLoginShow(mActivity) == 2){
                mLoginQuick.setVisibility(View.GONE);
            }
            if(StartShowActivityResult.static_pLogin == 0){
                mLoginQQ.setVisibility(View.GONE);
                mLogingWeixin.setVisibility(View.GONE);
                mLogingoogleSignIn.setVisibility(View.GONE);
                mFacebookLogingButton.setVisibility(View.GONE);
                mOtherLoginText.setVisibility(View.GONE);
            }
            loginStr=mActivity.getResources().getString(R.string.welcome_loging);
            // Pre-fill order is the saved account, then the quick-registered account, then the SD
            // record. The record is split on commas and used only if there are exactly two parts:
            // "abc,123" fills abc and 123, but a password containing a comma gives three parts and
            // nothing is filled.
            if(!TextUtils.isEmpty(UserStore.getAUserAccount(mActivity))) {
                mName.setText(UserStore.getAUserAccount(mActivity));
                mPassword.setText(UserStore.getAUserPwd(mActivity));
            }else{
                if(!TextUtils.isEmpty(UserStore.getQuickUserAccount(mActivity))) {
                    mName.setText(UserStore.getQuickUserAccount(mActivity));
                    mPassword.setText(UserStore.getQuickUserPwd(mActivity));
                }else{
                    String content=AESUtil.decrypt(SDUtil.readDataFromSD());
                    if(!TextUtils.isEmpty(content)){
                        String[] parts=content.split(",");
                        if(parts.length==2){
                            mName.setText(parts[0]);
                            mPassword.setText(parts[1]);
                        }
                    }
                }
            }
        }
        return mView;
    }

    public void setClick(){
        mTitle.setText(R.string.login_page_title);
        mLoginQuick.setOnClickListener(this);
        mLeft.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLogingWeixin.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mPassword.setOnFocusChangeListener(this);
        mName.setOnFocusChangeListener(this);
        // The Facebook button gets its own listener. Login is started with this fragment, so the
        // result comes back to this fragment's onActivityResult and goes on to
        // facebookCallbackManager.
        mFacebookLogingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FacebookHelper.BindReg="";
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this,
                        Arrays.asList("public_profile", "user_friends"));

            }
        });
        mLeft.setVisibility(View.GONE);
        // The static context is first set here, so code that reads it depends on setClick having
        // run.
        context = mActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A colour of "#00000000" has alpha 00, so the hint is fully transparent while the field
        // has focus; the grey hint comes back when focus leaves.
        if (view.getId() == R.id.password) {
            if (hasFocus){
                mPassword.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mPassword.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }

        if (view.getId() == R.id.name) {
            if (hasFocus) {
                mName.setHintTextColor(Color.parseColor("#00000000"));
            } else {
                mName.setHintTextColor(Color.parseColor("#8a8a8a"));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are only handled outside environment 2, matching onCreateView, which
        // registers QQ only in that case.
        if (Config.localEnviron != 2) {
            QQLinkSDK.qqLinkSDK().regToQQout().onActivityResult(requestCode, resultCode, data);
            Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
        }
        // Every result is also passed to each child fragment; the null check guards getFragments
        // returning null.
        if(getChildFragmentManager().getFragments()!=null&&getChildFragmentManager().getFragments().size()>0){
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment mFragment : fragments) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if(requestCode==REQUEST_CODE_GOOGLE_PLUS){
            GooglePlusHelper.GoogleSdk();
            GooglePlusHelper.handleSignInResult(data);
        }
        // Facebook gets every result whatever the requestCode, as long as the helper and its
        // callback manager exist.
        if(FacebookHelper.FaceBookSDK(mActivity)!=null&&FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager!=null) {
            FacebookHelper.FaceBookSDK(mActivity).facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Starts the inherited third-party login flow with the static callback and this screen's error
     * view.
     */
    public void onlyLoginOther() {
        loginOther(mCallback, mError);
    }
    @Override
    public void quickregSuccess(RegisterResult registerResult) {
        if (mCallback != null) {
            mCallback.quickRegisterSuccess(registerResult.token);
        }
        if(UserStore.getOpenAppNum(mActivity)<=0){
            userName=registerResult.userName;
            password=registerResult.password;
            UserStore.setOpenAppNum(mActivity,1);
            login(userName,password,mCallback);
        }else{
            start(LoginQuickFragment.newInstance(registerResult.userName,registerResult.password));
        }
    }
    @Override
    public void QucikloginSuccess(LoginResult result) {
        fetchUserInfo(result.token);
    }
    @Override
    public void userInfoOtherSuccess(String s, UserInforOtherResult userInfoResult, String data) {
      super.userInfoOtherSuccess(s,userInfoResult,data);
        if(userInfoResult.pType==1){
            userInfoResult.userName=getString(R.string.googlelogin_sccount);
            UserStore.setOtherUserInfo_Google(mActivity,data);
        }
        if(userInfoResult.pType==2){
            userInfoResult.userName=getString(R.string.facebooklogin_sccount);
            UserStore.setOtherUserInfo_FaceBook(mActivity,data);
        }
        if(userInfoResult.pType==3){
            userInfoResult.userName="QQ登录";
            UserStore.setOtherUserInfo_QQ(mActivity,data);
        }
        if(userInfoResult.pType==4){
            userInfoResult.userName="微信登录";
            UserStore.setOtherUserInfo_WeiChar(mActivity,data);
        }
        SdkBase.bind_status =userInfoResult.bind_status;
        if("0".equals(userInfoResult.bind_status)){
            UserStore.setPlayerLoginInfo(mActivity, userInfoResult.pType, true, true);

        }else{
            UserStore.setPlayerLoginInfo(mActivity, userInfoResult.pType, false, true);

        }
        String lstr=loginStr;
        lstr=userInfoResult.userName+" "+lstr;
        // From Android N on the toast goes through ToastUtil; older versions use LoginToast on the
        // application context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr);
        } else {
            LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
        }
        UserStore.updateToken(s, userInfoResult.uuid, context);
        if(mCallback!=null){
            mCallback.loginSuccess(s); }
        mActivity.finish();
    }

    /**
     * Calls onActivityResult on the given fragment with the request code masked to its low 16
     * bits, then repeats the same on every non-null child fragment, to any depth.
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f == null)
                    continue;
                handleResult(f, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Register opens RegisterFragment only in environment
        // 2 and RegisterAllFragment otherwise.
        int id=view.getId();
        if(id==R.id.forget_password) {
            start(ForgetPwdStep1Fragment.newInstance());
        }else if(id==R.id.register){
            if(Config.localEnviron== 1){
                start(RegisterAllFragment.newInstance());
            }else if(Config.localEnviron== 2){
                start(RegisterFragment.newInstance());
            }else{
                start(RegisterAllFragment.newInstance());
            }
        }else if(id==R.id.left){
            mActivity.finish();
        } else if(id==R.id.close){
            mActivity.finish();
        } else if(id==R.id.login_quick){
            LoginQuick();
        } else if(id==R.id.login){
            // Login runs only after both fields pass the empty checks.
            if(checkAllInput()){
                login(mName.getText().toString(),mPassword.getText().toString(),mCallback,mError);
            }
        } else if(id==R.id.login_weixin){
            // Clears the WeChat bind marker and sends an auth request with scope snsapi_userinfo;
            // nothing is sent when the client is missing.
            if(isWeiXinInstalled()) {
                WeixinLinkSDK.BindReg = "";
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                iwxapi.sendReq(req);
            }
        } else if(id==R.id.login_qq){
            // QQ login is started with the shared baseUiListener, and the QQ attempt is recorded
            // in UserStore right away, before any result comes back.
            QQLinkSDK.BindReg = "";
            Log.i( "loginOther","fetchOtherUserInfo doShowLoadingDialog onLer_8"+mActivity );
            QQLinkSDK.qqLinkSDK().LoginQQ(this,baseUiListener);
            UserStore.setQQLogin(mActivity);
        }else if(id==R.id.google_signIn_bt){
            // For the Google button this only shows the loading dialog and clears its bind marker;
            // the button itself is handed to GooglePlusHelper.initGooglePlus in onCreateView.
            doShowLoadingDialog();
            GooglePlusHelper.BindReg = "";
        }
    }
    /**
     * Returns false and shows a toast when WeChat is not installed. It depends on iwxapi, which
     * exists only outside environment 2.
     */
    private boolean isWeiXinInstalled() {
        boolean installed = true;
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText( mActivity , "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            installed = false;
        }
        return installed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited WeChat loading-dialog hook runs on every resume.
        doShowLoadingDialogToWeiChat();
    }

    /**
     * Opens quick login with the stored quick account, or else with the SD record if it splits
     * into exactly two parts. Only when neither exists does it request quick registration, whose
     * result reaches quickregSuccess.
     */
    public void LoginQuick(){
        if(!TextUtils.isEmpty(UserStore.getQuickUserAccount(mActivity))) {
            start(LoginQuickFragment.newInstance(UserStore.getQuickUserAccount(mActivity),UserStore.getQuickUserPwd(mActivity)));
        }else {
            String content=AESUtil.decrypt(SDUtil.readDataFromSD());
            if(!TextUtils.isEmpty(content)){
                String[] parts=content.split(",");
                if(parts.length==2){
                    start(LoginQuickFragment.newInstance(parts[0],parts[1]));
                    // The return stops the method from also calling quickreg after
                    // LoginQuickFragment has been started.
                    return;
                }
            }
            quickreg(mCallback);
        }
    }
    private boolean checkAllInput() {
        // && stops at the first failure, so an empty name shows only the name error. Each check
        // clears mError when it passes: name "a" with an empty password clears it, then sets the
        // password error.
        return checkUserName()&& checkPassword();
    }

    private boolean checkUserName() {
        boolean flag=true;
        String name = mName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            flag=false;
            mError.setText(R.string.account_null_error);
            Toast.makeText(mActivity, R.string.account_null_error, Toast.LENGTH_SHORT).show();
        } else {
            mError.setText("");
        }
        return flag;
    }
    private boolean checkPassword() {
        boolean flag=true;
        String pwd = mPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            flag=false;
            mError.setText(R.string.password_null_error);
            Toast.makeText(mActivity, R.string.password_null_error, Toast.LENGTH_SHORT).show();
        } else {
            mError.setText("");
        }
        return flag;
    }
    /**
     * QQ登陆监听
     */
    public class BaseUiListener implements IUiListener{

        /**
         * The QQ response is parsed as JSON before anything else. If parsing fails, the exception
         * is only printed and the loading dialog is never shown.
         */
        @Override
        public void onComplete(Object o) {
            try {
                Log.i( "loginOther","fetchOtherUserInfo doShowLoadingDialog onLer_9.1"+mActivity );
                JSONObject jsonObject = new JSONObject(o.toString().trim());
                doShowLoadingDialog();
                QQLinkSDK.qqLinkSDK().initOpenidAndToken(jsonObject);
                Log.i( "loginOther","fetchOtherUserInfo doShowLoadingDialog onLer_9.5"+mActivity );

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Empty, so a failed QQ login leaves the screen as it was.
         */
        @Override
        public void onError(UiError uiError) {

        }

        /**
         * Empty, so a cancelled QQ login changes nothing either.
         */
        @Override
        public void onCancel() {

        }
    }


    @Override
    public void loginSuccess(LoginResult result) {
        Log.i( "LogingSuccess","GetUserInfo" );
        fetchUserInfo(result.token,mCallback,mError);
    }
    @Override
    public void QuickuserInfoSuccess(String s, UserInfoResult result, String data) {
        Log.i( "LogingSuccess","UserInfor Success" );
        UserStore.userQuickLogin(s, "", userName, password, mActivity);
        UserStore.setUserInfo(mActivity, data);
        UserStore.deleteAllLogin(mActivity);
        String lstr = mActivity.getResources().getString(R.string.welcome_loging);
        lstr = userName + " " + lstr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr);
        } else {
            LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDUtil.writeDataToSD(AESUtil.encrypt(String.format("%s,%s", userName, password)));
            }
        }).start();
        // With loginType "0": quick_reg "1" gives login type 1 and player type -1; otherwise type
        // 0, with the last flag true only when dentity_verification is "1".
        if ("0".equals(result.loginType)) {
            if ("1".equals(result.quick_reg)) {
                    UserStore.setLogingType(mActivity, 1);
                    UserStore.setPlayerLoginInfo(mActivity, -1, false, false);
                }else if("1".equals(result.dentity_verification)){
                UserStore.setLogingType(mActivity, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
            } else {
                    UserStore.setLogingType(mActivity, 0);
                    UserStore.setPlayerLoginInfo(mActivity, 0, false, false);
            }
        }
        Log.i( "gameAccountExists","if has"+result.gameAccountExists );
        // A quick account with gameAccountExists 0 has its quick info and token deleted and pops
        // back instead of finishing. Otherwise the host is notified, the activity finishes and
        // other logins are cleared.
        if(result.gameAccountExists == 0&&"1".equals(result.quick_reg)) {
            ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount));
            UserStore.deleteQuickUserInfo(mActivity);
            UserStore.deleteToken(mActivity);
           pop();
        }else {
            if(mCallback!=null){
                mCallback.loginSuccess(s); }
            mActivity.finish();
            UserStore.deletOtherLogin(mActivity);
        }
    }

    @Override
    public void userInfoSuccess(String s, UserInfoResult userInfoResult, String data) {
        super.userInfoSuccess(s,userInfoResult,data);

        UserStore.userALogin(s,userInfoResult.uuid, mName.getText().toString(),mPassword.getText().toString(),userInfoResult.have_bind_email,
                userInfoResult.quick_reg,mActivity);
        UserStore.setUserInfo(mActivity,data);
        UserStore.deleteAllLogin(mActivity);
        String lstr=mActivity.getResources().getString(R.string.welcome_loging);
        lstr=mName.getText().toString()+" "+lstr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ToastUtil.getInstance(mActivity).showToast(lstr);
        } else {
            LoginToast.MakeText(mActivity.getApplicationContext(), lstr).show();
        }
        if ("0".equals(userInfoResult.loginType)) {
            if ("1".equals(userInfoResult.quick_reg)) {
                UserStore.setLogingType(context, 1);
                UserStore.userQuickLogin(s,"",mName.getText().toString(),mPassword.getText().toString(),mActivity);
                UserStore.setPlayerLoginInfo(mActivity, -1, false, false);
            }else if("1".equals(userInfoResult.dentity_verification)){
                UserStore.setLogingType(context, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, true);
            } else {
                UserStore.setLogingType(context, 0);
                UserStore.setPlayerLoginInfo(mActivity, 0, false, false);
            }
        }
        if(userInfoResult.gameAccountExists == 0&&"1".equals(userInfoResult.quick_reg)) {
            ToastUtil.getInstance(mActivity).showToast(getString(R.string.bindsuccess_to_hmaccount));
            UserStore.deleteQuickUserInfo(context);
            UserStore.deleteToken(context);
            doHideLoadingDialog();
        }else {
            if(mCallback!=null){
                mCallback.loginSuccess(s); }
            mActivity.finish();
        }
    }
}
