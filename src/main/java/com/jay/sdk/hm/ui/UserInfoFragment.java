/*
 * Fragment for the signed-in user's account page. It inflates its layout once, chooses which login
 * hint, bind button and email controls to show from values held in UserStore, and refreshes them
 * with a user-info request. onSupportVisible sends third-party logins to renderOtherUI, and
 * account or quick logins to renderUI followed by asyncUserInfo. A successful response is handled
 * by userInfoSuccess, which writes the email flag, quick-reg flag and bind status back to
 * UserStore and SdkBase.bind_status before re-running setUserFrag and renderUI, so the redraw
 * reads what the response just stored. The bind button carries its target fragment as its view
 * tag, which onClick reads back.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.service.APIUtil;
import com.jay.sdk.hm.net.service.HMSubscriber;
import com.jay.sdk.hm.utils.HMLog;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;
import com.jay.sdk.hm.view.UnderLineTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserInfoFragment extends BaseFragment {

    private static final String LOG_TAG = UserInfoFragment.class.getSimpleName();

    private static boolean userinfoCreat = true;

    /**
     * Must be assigned before the change-account button is tapped, because onClick calls
     * signOutNowPlayer on it without a null check.
     */
    public static HmCallback mCallback;

    /**
     * Passed through asyncUserInfo to userInfoSuccess: REQUEST_RESUME only refreshes the page,
     * while REQUEST_CLICK also toasts or opens BindEmailFragment, depending on the returned email
     * flag.
     */
    private static final int REQUEST_RESUME = 1000;
    private static final int REQUEST_CLICK = 1001;

    /**
     * 绑定帐号按钮
     */
    private Button mBindAccount;

    /**
     * 登录方式提示
     */
    private TextView mLoginFrag;

    /**
     * 暂不绑定按钮
     */
    private Button mNotClickBtn;

    /**
     * 切换账号
     */
    private Button mChangeAccount;

    /**
     * 修改密码字符串
     */
    private UnderLineTextView mTextMoPwd;

    /**
     * 绑定邮箱字符串
     */
    private UnderLineTextView mTextBindMail;
    /**
     * 绑定邮箱整体布局
     */
    private LinearLayout mBindLayout;
    /**
     * 修改密码按钮
     */
    private Button mModifyPwd;

    /**
     * 邮箱图标
     */
    private ImageView mMailMage;

    /**
     * 填写验证码
     */
    private Button mAuthenntication;

    /**
     * 描述信息
     */
    private TextView mDesc;

    /**
     * 用户名和id
     */
    private TextView mUsername;

    /**
     * 左边头像
     */
    private ImageView mTouxiang;

    /**
     * 标题栏右边符号
     */
    private ImageView mClose;

    /**
     * 页面标题
     */
    private TextView mTitle;

    /**
     * 返回按钮
     */
    private ImageView mLeft;

    /**
     * 登录方式提示布局
     */
    private LinearLayout mLayout;

    /**
     * Root view cached across calls; onCreateView inflates and wires the widgets only while this
     * is null, so a recreated view reuses the same widgets and listeners.
     */
    private View mView;

    /**
     * 取消绑定邮箱图标
     */
    private UnderLineTextView mCancelMail;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HMLog.i(LOG_TAG, "onCreateView");
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_user_info, null);
            mBindAccount = (Button) mView.findViewById(R.id.bind_account);

            mLoginFrag = (TextView) mView.findViewById(R.id.login_frag);
            mNotClickBtn = (Button) mView.findViewById(R.id.bind_not);

            mChangeAccount = (Button) mView.findViewById(R.id.change_account);
            mTextMoPwd = (UnderLineTextView) mView.findViewById(R.id.modify_pwd_text);
            mTextBindMail = (UnderLineTextView) mView.findViewById(R.id.binding_mail);
            mBindLayout = (LinearLayout) mView.findViewById(R.id.binding_layout);
            mModifyPwd = (Button) mView.findViewById(R.id.modify_pwd);
            mMailMage = (ImageView) mView.findViewById(R.id.mail_mage);
            mAuthenntication = (Button) mView.findViewById(R.id.authentication_number);

            mDesc = (TextView) mView.findViewById(R.id.desc);
            mUsername = (TextView) mView.findViewById(R.id.username);
            mTouxiang = (ImageView) mView.findViewById(R.id.touxiang);
            mTitle = (TextView) mView.findViewById(R.id.title);
            mLeft = (ImageView) mView.findViewById(R.id.left);
            mClose = (ImageView) mView.findViewById(R.id.close);
            mLayout = (LinearLayout) mView.findViewById(R.id.hlay);
            mCancelMail = (UnderLineTextView) mView.findViewById(R.id.cancel_mail);

            // The back arrow is hidden, leaving the close icon as the way out, and the email block
            // stays hidden until renderUI decides to show it.
            mLeft.setVisibility(View.GONE);
            mBindLayout.setVisibility(View.GONE);

            mTitle.setText(R.string.userhome_page_title);

            mLeft.setOnClickListener(this);
            mClose.setOnClickListener(this);
            mModifyPwd.setOnClickListener(this);
            mChangeAccount.setOnClickListener(this);
            mBindAccount.setOnClickListener(this);
            mTextMoPwd.setOnClickListener(this);
            mTextBindMail.setOnClickListener(this);
            // The cancel-email text and login hint start hidden or empty; setUserFrag and the
            // render methods turn them on later.
            mCancelMail.setVisibility(View.GONE);
            mLoginFrag.setText("");
            //判断是否是快速注册
            setUserFrag();
        }
        return mView;
    }

    /**
     * Sizes the login-hint row (mLayout) by login kind. Example: a stored quick account with
     * quick-reg "1" gives height 200 and the quick_login text. A plain stored account gives height
     * 0. A stored QQ, WeChat, Facebook or Google login with a third-party token gives height 200
     * but the hint stays hidden. Later checks overwrite the height set by earlier ones.
     */
    public void setUserFrag() {
        // Hidden first so that only the quick-registration branch makes the hint visible.
        mLoginFrag.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(UserStore.getQuickUserAccount(mActivity)) && "1".equals(UserStore.getQuickReg(mActivity))) {
            ViewGroup.LayoutParams layPar = mLayout.getLayoutParams();
            layPar.height = 200;
            mLoginFrag.setVisibility(View.VISIBLE);
            mLoginFrag.setText(R.string.quick_login);
        } else if (!TextUtils.isEmpty(UserStore.getAUserAccount(mActivity))) {
            ViewGroup.LayoutParams layPar = mLayout.getLayoutParams();
            layPar.height = 0;
            mLoginFrag.setText(" ");
        }
        //设置第三方登录账号
        if (!TextUtils.isEmpty(UserStore.getQQLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            ViewGroup.LayoutParams layPar = mLayout.getLayoutParams();
            layPar.height = 200;
            mLoginFrag.setText(" ");
        }
        if (!TextUtils.isEmpty(UserStore.getWeiChartLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            ViewGroup.LayoutParams layPar = mLayout.getLayoutParams();
            layPar.height = 200;
            mLoginFrag.setText(" ");
        }

        if (!TextUtils.isEmpty(UserStore.getFaceBookLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            ViewGroup.LayoutParams layPar = mLayout.getLayoutParams();
            layPar.height = 200;
            mLoginFrag.setText(" ");
        }
        if (!TextUtils.isEmpty(UserStore.getGoogleLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            ViewGroup.LayoutParams layPar = mLayout.getLayoutParams();
            layPar.height = 200;
            mLoginFrag.setText(" ");
        }
    }

    @Override
    public void onClick(View view) {
        // Both modify_pwd and modify_pwd_text open ChangePwdFragment, and close and left both
        // finish the host activity.
        int id = view.getId();
        if (id == R.id.modify_pwd) { //修改密码
            start(ChangePwdFragment.newInstance());
        } else if (id == R.id.modify_pwd_text) { //修改密码
            start(ChangePwdFragment.newInstance());
        } else if (id == R.id.binding_mail) { //绑定邮箱
            start(BindEmailFragment.newInstance());
        } else if (id == R.id.left) {
            mActivity.finish();
        } else if (id == R.id.change_account) { //切换账号
            // Token, password, third-party login and cached user info are all cleared before the
            // callback and LoginFragment run, so the login screen starts with nothing stored.
            UserStore.deleteToken(mActivity);
            UserStore.deleteAPwd(mActivity);
            UserStore.deletOtherLogin(mActivity);
            UserStore.deleteUserInfo(mActivity);
            Log.i("singOut", "singOut Succcess");
            mCallback.signOutNowPlayer();
            Log.i("loginOther", "generateFragmentUserINfo_3");
            start(LoginFragment.newInstance());
        } else if (id == R.id.bind_account) {
            // The tag comes from renderUI or renderOtherUI. A BindFragment tag is started
            // directly. A BindEmailFragment tag first refetches user info with REQUEST_CLICK, so
            // the fresh email flag decides the next step. A null tag, set when email is already
            // bound, makes the tap do nothing.
            if (view.getTag() != null) {
                BaseFragment fragment = (BaseFragment) view.getTag();
                if (fragment != null) {
                    if (fragment instanceof BindEmailFragment) {
                        asyncUserInfo(REQUEST_CLICK);
                    } else {
                        start(fragment);
                    }
                }
            }
        } else if (id == R.id.authentication_number) { //兑换码
        } else if (id == R.id.close) {
            mActivity.finish();
        }
    }

    /**
     * Draws at once from stored values, while the request started first redraws again through
     * userInfoSuccess if it succeeds.
     */
    protected void onVisible() {
        asyncUserInfo(REQUEST_RESUME);
        renderUI();
        Log.i("onVisible ref UI", "onVisible");
    }

    /**
     * Does exactly what onVisible does, so hiding the fragment also triggers a fetch and a redraw.
     */
    protected void onHidden() {
        asyncUserInfo(REQUEST_RESUME);
        renderUI();
        Log.i("onHidden ref UI", "onHidden");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HMLog.i(LOG_TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        HMLog.i(LOG_TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HMLog.i(LOG_TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HMLog.i(LOG_TAG, "onDestroy");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        HMLog.i(LOG_TAG, "onSupportVisible");
        if (!TextUtils.isEmpty(UserStore.getQQLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            renderOtherUI("QQ登录");
        } else if (!TextUtils.isEmpty(UserStore.getWeiChartLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            renderOtherUI("微信登录");
        } else if (!TextUtils.isEmpty(UserStore.getFaceBookLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            renderOtherUI(getString(R.string.facebooklogin_sccount));
        } else if (!TextUtils.isEmpty(UserStore.getGoogleLogin(mActivity)) && !TextUtils.isEmpty(UserStore.getOtherLToken(mActivity))) {
            renderOtherUI(getString(R.string.googlelogin_sccount));
        } else if (!TextUtils.isEmpty(UserStore.getAUserAccount(mActivity))) {
            renderUI();
            asyncUserInfo(REQUEST_RESUME);
        } else if (!TextUtils.isEmpty(UserStore.getQuickUserAccount(mActivity))) {
            renderUI();
            asyncUserInfo(REQUEST_RESUME);
        }
    }

    /**
     * Shows the third-party name in the username line and offers binding through BindFragment.
     * Example: bind_status -1 (also the value set when the response had no bind_status) shows the
     * bind button. bind_status 0 shows it only when Config.localEnviron is 1, so 0 with
     * localEnviron 2 hides it. The not-now button and password button are hidden in every case.
     */
    private void renderOtherUI(String name) {
        String uStr = mActivity.getResources().getString(R.string.username_name);
        uStr = uStr + " " + name;
        mUsername.setText(uStr);
        Log.i("SdkBase.bind_status ", "" + SdkBase.bind_status);

        if ((SdkBase.bind_status == -1) || ((SdkBase.bind_status == 0) && Config.localEnviron == 1)) {
            mNotClickBtn.setVisibility(View.GONE);
            mBindAccount.setVisibility(View.VISIBLE);
            mBindAccount.setText(R.string.bind_on_account);
            BaseFragment fragment = BindFragment.newInstance();
            mBindAccount.setTag(fragment);
        } else {
            mNotClickBtn.setVisibility(View.GONE);
            mBindAccount.setVisibility(View.GONE);
        }
        mModifyPwd.setVisibility(View.GONE);
        mDesc.setText("");
    }

    /**
     * Shows the current account name, then picks one of three layouts. Login type 1 (guest) shows
     * the bind button tagged with BindFragment. Otherwise an email flag of "1" shows the
     * bound-email icon and cancel text with a null tag. Any other flag shows the bind-email link
     * and icon, and the hidden bind button still receives a BindEmailFragment tag.
     */
    private void renderUI() {
        String uStr = mActivity.getResources().getString(R.string.username_name);
        uStr = uStr + " " + UserStore.getCurrentUserAccount(mActivity);
        mUsername.setText(uStr);
        //判断 账号是否是游客
        int loginType = UserStore.getLogingType(mActivity);
        if (loginType == 1) {
            //游客登陆
            mModifyPwd.setVisibility(View.GONE);
            mBindLayout.setVisibility(View.GONE);
            mBindAccount.setVisibility(View.VISIBLE);
            mNotClickBtn.setVisibility(View.GONE);
            mBindAccount.setText(R.string.bind_on_account);
            mDesc.setText(R.string.bind_account_prompt);
            BaseFragment fragment = BindFragment.newInstance();
            mBindAccount.setTag(fragment);
        } else {//非游客
            if (!"1".equals(UserStore.getUserEmail(mActivity))) {//用户未绑定邮箱
                mModifyPwd.setVisibility(View.GONE);
                mNotClickBtn.setVisibility(View.GONE);
                mBindAccount.setVisibility(View.GONE);
                mBindLayout.setVisibility(View.VISIBLE);
                mDesc.setText(R.string.bind_mailbox_prompt);
                mBindAccount.setText(R.string.bind_mailbox_account);
                mTextBindMail.setVisibility(View.VISIBLE);
                mCancelMail.setVisibility(View.GONE);
                mMailMage.setBackgroundResource(R.drawable.email_a);
                BaseFragment fragment = BindEmailFragment.newInstance();
                mBindAccount.setTag(fragment);
            } else {//用户绑定邮箱
                mNotClickBtn.setVisibility(View.GONE);
                mModifyPwd.setVisibility(View.GONE);
                mBindAccount.setVisibility(View.GONE);
                mBindLayout.setVisibility(View.VISIBLE);
                mMailMage.setBackgroundResource(R.drawable.email_d);
                mTextBindMail.setVisibility(View.GONE);
                mCancelMail.setVisibility(View.VISIBLE);
                mDesc.setText("");
                mBindAccount.setTag(null);
            }
        }
    }

    /**
     * Sends the stored token and does nothing at all, with no redraw or toast, when that token is
     * empty.
     */
    private void asyncUserInfo(final int requestCode) {
        Map<String, String> map = new HashMap<>();
        map.put("token", UserStore.getToken(mActivity));
        if (!TextUtils.isEmpty(UserStore.getToken(mActivity))) {
            Log.i("get Token", "token");
            APIUtil.getUtil().GetUserInfoReg(map, new HMSubscriber<Response<ResponseBody>>() {
                @Override
                public void onNext(Response<ResponseBody> response) {
                    // The loading dialog is dismissed on both the success and the error path.
                    doHideLoadingDialog();
                    super.onNext(response);
                    try {
                        String result = response.body().string();
                        UserInfoResult userInfoResult = new Gson().fromJson(result, UserInfoResult.class);
                        // An error value of zero or below counts as success. A positive value is
                        // turned into a message by analysisError and shown as a toast.
                        if (userInfoResult.error <= 0) {
                            userInfoSuccess(userInfoResult, requestCode, result);
                        } else {
                            String errorMsg = analysisError(userInfoResult.error, getContext());
                            ToastUtil.getInstance(mActivity).showToast(errorMsg);
                        }
                    } catch (Exception e) {
                        HMLog.printStackTrace(e);
                        ToastUtil.getInstance(mActivity).showToast(R.string.error_00000);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    doHideLoadingDialog();
                    ToastUtil.getInstance(mActivity).showToast(R.string.error_msg);
                }
            });
        }
    }

    /**
     * GetUserInfo 查询成功
     */
    private void userInfoSuccess(UserInfoResult result, int requestCode, String value) {
        // Email and quick-reg flags are stored before bind_status is parsed. So a non-numeric
        // bind_status throws NumberFormatException into onNext's catch after those two flags are
        // already updated, and the JSON is then not stored.
        UserStore.updateEmail(result.have_bind_email, mActivity);
        UserStore.updateReg(result.quick_reg, mActivity);
        if (result.bind_status != null) {
            SdkBase.bind_status = Integer.parseInt(result.bind_status);
        } else {
            // -1 marks a missing bind_status, which renderOtherUI treats as unbound.
            SdkBase.bind_status = -1;
        }
        // The raw response JSON is stored, not the parsed object.
        UserStore.setUserInfo(mActivity,value);
        setUserFrag();
        renderUI();
        //从绑定邮箱进入绑定帐号
        if (requestCode == REQUEST_CLICK) {
            if ("1".equals(UserStore.getUserEmail(mActivity))) {
                ToastUtil.getInstance(mActivity).showToast(R.string.bind_mailbox_success);
            } else {
                start(BindEmailFragment.newInstance());
            }
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Redraws from stored values only when the child fragment returns RESULT_OK with a
        // non-null bundle; no new request is sent.
        if(resultCode == RESULT_OK && data != null){
            renderUI();
        }
    }
}
