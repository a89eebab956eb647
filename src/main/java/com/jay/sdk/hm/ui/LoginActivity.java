/*
 * Hosts the SDK login screens and decides which one to show or whether to log in silently.
 * onCreate makes the window fullscreen, sets the layout and calls GetInitConfigInfor. onCreateED
 * then applies a language, looks up the protocol module named by the "module" intent extra and
 * builds its fragment. User-info, bind and register-auth fragments are shown at once. Otherwise
 * stored login data is tried in a fixed order, and the module's fragment is shown only when none
 * exists. Login results arrive in userInfoSuccess or userInfoOtherSuccess, which save state
 * through UserStore, show a welcome toast, notify the static mCallback and finish.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.HmManager;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.constant.AppCompatActivityMenuKeyInterceptor;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.SdkBase;
import com.jay.sdk.hm.control.LoginActivityContorl;
import com.jay.sdk.hm.net.bean.UserInfoResult;
import com.jay.sdk.hm.net.bean.UserInforOtherResult;
import com.jay.sdk.hm.protocol.BaseProtocolModule;
import com.jay.sdk.hm.protocol.ProtocolModuleManager;
import com.jay.sdk.hm.protocol.ShowFragmentModule;
import com.jay.sdk.hm.utils.LoginToast;
import com.jay.sdk.hm.utils.ToastUtil;
import com.jay.sdk.hm.utils.UserStore;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class LoginActivity extends LoginActivityContorl implements View.OnClickListener {
	/**
	 * The callback is static and starts as an empty HmCallback, so fragments such as
	 * ForgetPwdStep1Fragment can call it without an activity reference. It stays non-null unless
	 * it is reassigned.
	 */
	public static HmCallback mCallback = new HmCallback() {
	};

	private BaseFragment fragment = null;
	/**
	 * The saved state is kept so that showUI, which may run later after an async login check, can
	 * tell a fresh start from a recreated activity.
	 */
	private Bundle mSavedInstanceState;
	public Context context = this;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppCompatActivityMenuKeyInterceptor.intercept(this);
		setContentView(R.layout.activity_login);
		GetInitConfigInfor(savedInstanceState);
	}
	@Override
	public void onCreateED(Bundle savedInstanceState) {
		Log.i("loginother", "onCreat LoginActivity");
		Locale locale=Locale.getDefault();
		String country = locale.getCountry();
		String language = locale.getLanguage();
		// The string combines language and country: a Korean device gives "ko-KR" and a Taiwan
		// device gives "zh-TW", which match cases in selectLanguage.
		String local =language+"-"+country;
		selectLanguage(local);
		BaseProtocolModule module = ProtocolModuleManager.getInstance().getModule(getIntent().getStringExtra("module"));
		// An unknown or missing module name gives null, which shows an error toast and closes the
		// activity.
		if (module != null) {
			fragment = module.generateFragment(null); //生成要展示的登录界面
			if (fragment instanceof UserInfoFragment
					|| fragment instanceof BindFragment
					|| fragment instanceof RegisterAutherFragment) {
				// On a recreated activity no transaction is made, and the fragment manager's
				// restored fragments are kept.
				if (mSavedInstanceState == null) {
					Log.i("loginother", "onCreat LoginActivity,creatfragmentManager");
					FragmentManager fm = getSupportFragmentManager();  //获取fragmentManager管理
					// The manager is published in a static field so other code can swap fragments
					// in this container.
					ShowFragmentModule.fragmentManager = fm;
					FragmentTransaction ft = fm.beginTransaction(); //开始fragmen
					// Adding the first page to the back stack gives a count of 1, which
					// onBackPressedSupport treats as the root page.
					ft.addToBackStack(null);
					ft.replace(R.id.container, fragment);           //加载fragment到container上
					ft.commit();
				}
			} else {
				// Only the first stored login that matches is tried: WeChat, then QQ, Facebook and
				// Google, then a saved token, then a saved account with its password.
				if (UserStore.getWeiChartLogin(LoginActivity.this).equals("login")) {  //判断有没有微信登录
					weiLogin();
				} else if (UserStore.getQQLogin(LoginActivity.this).equals("login")){
					loginOther(context); //登录其他平台
				} else if (UserStore.getFaceBookLogin(LoginActivity.this).equals("login")){
					loginOther(context); //登录其他平台
				} else if (UserStore.getGoogleLogin(LoginActivity.this).equals("login")){
					loginOther(context); //登录其他平台
				}else if (!TextUtils.isEmpty(UserStore.getToken(LoginActivity.this))) { //获取userToken，判断是否登录过
					autoLogin();
				} else if (!TextUtils.isEmpty(UserStore.getAUserAccount(LoginActivity.this))
						&& !TextUtils.isEmpty(UserStore.getAUserPwd(LoginActivity.this))) {
					login(context);
				} else {
					showUI();
				}
			}
		} else {
			ToastUtil.getInstance(LoginActivity.this).showToast("参数错误");
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 管理 Activity的生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("onResume _ Activity", "onResume _ Start");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("onPause _ Activity", "onPause _ Start");

	}
	@Override
	protected void onStop() {
		super.onStop();

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	//屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key here, so its default handling does not run;
			// every other key goes to super.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//根据language设置语言
	protected void selectLanguage(String country) {
		final Resources resources = getResources();
		final Configuration config = resources.getConfiguration();
		final DisplayMetrics dm = resources.getDisplayMetrics();
		Log.i("language:","___"+country);
		switch (country) {
			case "zh":   //简体
				// Each Korean form maps to Locale.KOREA and each Hong Kong or Taiwan form to
				// traditional Chinese. The default branch uses the system default whatever
				// Config.localEnviron holds.
				config.locale = Locale.getDefault();
				break;
			case "zh-HK": //繁体
			case "zh-TW": //繁体
			case "zh-rHK": //繁体
			case "zh-rTW": //繁体
				config.locale = Locale.TRADITIONAL_CHINESE;
				break;
			case "ko-rKR":  //韩语
			case "ko": //韩语
			case "ko-KR": //韩语
				config.locale = Locale.KOREA;
				break;
			default:
				if (Config.localEnviron == 2) {
					config.locale = Locale.getDefault();
				} else {
					config.locale = Locale.getDefault();
				}
				break;
		}
		// Updating the resources' configuration makes later string lookups in this activity use
		// the chosen locale.
		resources.updateConfiguration(config, dm);//设置完之后把语言添加
	}
	private void weiLogin(){
		doShowLoadingDialog();
		String reToken= UserStore.getWeiChartReToken(LoginActivity.this);
		// The loading dialog stays visible until the inherited refresh flow hides it, for example
		// through showUI.
		refToken(reToken); //更新refToken
	}
	private void autoLogin() {
		doShowLoadingDialog(); //展示Loading dialog
		// The token is checked again so this method also works on its own: without a token it
		// falls back to the login UI.
		if (TextUtils.isEmpty(UserStore.getToken(LoginActivity.this))) {
			showUI(); //显示界面
		} else {
			fetchUserInfo(UserStore.getToken(LoginActivity.this), true, context); //获取用户信息
		}
	}
	@Override
	public void showUI() {
		doHideLoadingDialog(); //隐藏loading的dialog
		// The same guard as in onCreateED: a restored activity keeps its existing fragments
		// instead of adding the module's fragment again.
		if (mSavedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();  //获取fragmentManager管理器
			ShowFragmentModule.fragmentManager = fm;
			FragmentTransaction ft = fm.beginTransaction(); //开始事务
			ft.addToBackStack(null);   //添加到返回栈中
			ft.replace(R.id.container, fragment); //替换布局
			ft.commit(); //提交
		}
	}
	@Override
	public void onBackPressedSupport() {   //返回键监听
		SupportFragment fragment = getTopFragment();
		// A count above 1 means pages sit above the root. Two result pages jump back past their
		// earlier steps, to UserInfoFragment or LoginFragment, and keep that target; other pages
		// pop one level.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			if (fragment instanceof BindEmailResultFragment) {          //判断是否为BindEmailResultFragment
				popTo(UserInfoFragment.class, false);
			} else if (fragment instanceof ForgetPwdResultFragment) {
				popTo(LoginFragment.class, false);
			} else if (fragment instanceof LoginModeFragment) {
				//LoginModeFragment 不处理返回键
			} else {
				pop(); //弹出
			}
		} else {
			// On the root page, back closes the activity unless the page is LoginModeFragment,
			// which ignores it.
			if (fragment != null && fragment instanceof LoginModeFragment) {
				//LoginModeFragment 不处理返回键
			} else {
				finish();
			}
		}
	}

	@Override
	public FragmentAnimator onCreateFragmentAnimator() {
		return new DefaultNoAnimator();
	}
	@Override
	public void finish() {
		super.finish();
		// The fade transition applies to every finish, including the ones after a successful
		// login.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void userInfoSuccess(String token, UserInfoResult result, String userinfor) {
		UserStore.updateEmail(result.have_bind_email, LoginActivity.this);
		UserStore.updateReg(result.quick_reg, LoginActivity.this);
		UserStore.updateToken(token,"",context); //更新token
		// Login type is recorded only for pType "0". A quick-registered account gets type 1 with
		// player info -1. A verified one gets type 0 with the last flag true. Any other gets type
		// 0 with both flags false.
		if(("0").equals(result.pType)){  //0 账号密码登录
			if(("1").equals(result.quick_reg)){
				UserStore.setLogingType(context, 1); //设置登录类型
				UserStore.setPlayerLoginInfo(getApplicationContext(),-1,false, false); //登录类型
			} else if (("1").equals(result.dentity_verification)) {
				UserStore.setLogingType(context, 0);
				UserStore.setPlayerLoginInfo(getApplicationContext(),0,false,true); //登录类型
			} else {
				UserStore.setLogingType(context, 0);
				UserStore.setPlayerLoginInfo(getApplicationContext(),0,false, false);
			}
		}
		UserStore.setUserInfo(LoginActivity.this, userinfor);
		String hello = getApplicationContext().getResources().getString(R.string.welcome_loging); //获取登录信息
		String message =result.userName + ' '+hello;
		// On API 24 and above the welcome text goes through ToastUtil; older versions use
		// LoginToast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			ToastUtil.getInstance(this.getApplicationContext()).showToast(message);
		}else{
			LoginToast.MakeText(this.getApplicationContext(),message).show();
		}
		// The activity stays open and loginSuccess is not sent in this branch, because the local
		// quick account and token are deleted and the login UI is shown again.
		if (result.gameAccountExists == 0 && ("1").equals(result.quick_reg)){
			//临时账号已被绑定：清除本地临时账号信息，重新显示登录界面
			ToastUtil.getInstance(getApplicationContext()).showToast("当前临时账号已被绑定，请使用正式账号登录");
			UserStore.deleteQuickUserInfo(context);
			UserStore.deleteToken(context);
			showUI();
		}else {
			if (mCallback != null){
				mCallback.loginSuccess(token);
			}
			finish();
		}
	}

    @Override
    public void userInfoOtherSuccess(String token, UserInforOtherResult result, String userinfor) {
        //"第三方登录"的pType会变成 4微信登录 3QQ登录 2FaceBook登录 1Google登录
        if (result.pType==1){ result.userName = "Google登录"; UserStore.setOtherUserInfo_Google(LoginActivity.this, userinfor); }
        if (result.pType==2){ result.userName = "FaceBook登录"; UserStore.setOtherUserInfo_FaceBook(LoginActivity.this, userinfor); }
        if (result.pType==3){ result.userName = "QQ登录"; UserStore.setOtherUserInfo_QQ(LoginActivity.this, userinfor);  }
        if (result.pType==4){ result.userName = "微信登录"; UserStore.setOtherUserInfo_WeiChar(LoginActivity.this, userinfor);  }
        UserStore.updateToken(token,"", LoginActivity.this); //更新token
        SdkBase.bind_status = result.bind_status;
        // A bind_status of "0" passes true as the third argument; any other value, including null,
        // passes false.
        if (("0").equals(result.bind_status)){
            UserStore.setPlayerLoginInfo(getApplicationContext(),result.pType,true, true); //登录类型
        } else {
            UserStore.setPlayerLoginInfo(getApplicationContext(),result.pType,false, true); //登录类型
        }
        String hello = getApplicationContext().getResources().getString(R.string.welcome_loging); //获取登录信息
        String message =result.userName + ' '+hello;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            ToastUtil.getInstance(this.getApplicationContext()).showToast(message);
        }else{
            LoginToast.MakeText(this.getApplicationContext(),message).show();
        }
        if (mCallback != null){
            mCallback.loginSuccess(token);
        }
        finish();
    }



	@Override
	protected void onDestroy() {  //重置登录相关界面状态
		// The HmManager login flags are reset to 0 whenever this activity is destroyed, whatever
		// the outcome of the login.
		HmManager.showUI_Login = 0;
		HmManager.user_Infor = 0;
		HmManager.user_binder = 0;
		super.onDestroy();
		Log.i("onDestroy", "onDestroyonDestroyonDestroy");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The view with id zhan opens the fragment stack view and logs the stack hierarchy.
		if (id == R.id.zhan) {
			showFragmentStackHierarchyView();
			logFragmentStackHierarchy("Fragment");
		}
	}
}
