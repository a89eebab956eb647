/*
 * Keeps the signed-in user's state as named values in PreferenceManager, read and written through
 * static getters and setters keyed by the private constants below. Each of the weichart, qq,
 * facebook and google providers has an access-token key and a type key holding "login" or "bind".
 * Writing one provider's pair also deletes the other three type keys, so after any of those
 * writers only one provider type flag is left set. Account logins go through userQuickLogin or
 * userALogin, which store account, password and token and then clear every provider type key. The
 * token is kept both under its own key and under an all-login key that the third-party token
 * writer also overwrites.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.text.TextUtils;

public class UserStore {

	/**
	 * 设置QQ登录类型
	 * 
	 * @param context
	 */
	public static void setQQLogin(Context context) {
		// Sets only the qq type flag to "login"; unlike updataQQLogin it stores no access token
		// and leaves the other providers' type keys in place.
		PreferenceManager.getInstance(context).setKey(KEY_QQ_TOKEN, "login");
	}

	/**
	 * 断开所有的第三方
	 * 
	 * @param context
	 */
	public static void deletOtherLogin(Context context) {
		// Clears all four provider type keys plus the weichart_logintoken value written by
		// updataOtherLToken; provider access tokens and the all-login token stay stored.
		PreferenceManager.getInstance(context).deleteKey(KEY_WEITOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_WEICHART_TYPE_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_QQ_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_FACEBOOK_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_GOLOGING_TOKEN);
	}

	/**
	 * 删除微信以外的登录类型
	 * 
	 * @param context
	 */
	public static void deleteWeiXinOtherLoging(Context context) {
		// Runs after a weichart write so that the weichart flag is the only provider type key
		// left; the other providers' access tokens are kept.
		PreferenceManager.getInstance(context).deleteKey(KEY_QQ_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_FACEBOOK_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_GOLOGING_TOKEN);
	}

	public static String getWeiChartToken(Context context) {
		// These getters pass "" as the fallback to getKeyString, so callers compare with "" to
		// detect an unset value.
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_WEICHART_ACCESSTOKEN, "");
	}

	public static String getWeiChartId(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_WEICHART_OPENEID, "");
	}

	public static String getWeiChartReToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_WEICHART_REFISHTOKEN, "");
	}

	public static String getWeiChartLogin(Context context) {
		// Returns the weichart type flag: "login" after updataWeiChartLogin, "bind" after
		// updataWeiChartBind, or the "" fallback once a delete method has removed it.
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_WEITOKEN, "");
	}

	/**
	 * 微信登录
	 * 
	 * @param accesstoken
	 * @param reftoken
	 * @param openId
	 * @param context
	 */
	public static void updataWeiChartLogin(String accesstoken, String reftoken,
			String openId, Context context) {
		// The three weichart credentials are written first, then the type flag, and the other
		// providers' flags are cleared last.
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_ACCESSTOKEN,
				accesstoken);
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_REFISHTOKEN,
				reftoken);
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_OPENEID,
				openId);
		PreferenceManager.getInstance(context).setKey(KEY_WEITOKEN, "login");
		deleteWeiXinOtherLoging(context);
	}

	/**
	 * 微信绑定
	 * 
	 * @param accesstoken
	 * @param reftoken
	 * @param openId
	 * @param context
	 */
	public static void updataWeiChartBind(String accesstoken, String reftoken,
			String openId, Context context) {
		// Same writes as updataWeiChartLogin; only the "bind" value stored in the type key
		// differs.
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_ACCESSTOKEN,
				accesstoken);
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_REFISHTOKEN,
				reftoken);
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_OPENEID,
				openId);
		PreferenceManager.getInstance(context).setKey(KEY_WEITOKEN, "bind");
		deleteWeiXinOtherLoging(context);
	}

	/**
	 * QQ登录
	 * 
	 * @param accesstoken
	 * @param context
	 */
	public static void updataQQLogin(String accesstoken, Context context) {
		// qq keeps a single access token; deleteQQOtherLoging then clears the weichart, facebook
		// and google type keys but not their tokens.
		PreferenceManager.getInstance(context).setKey(KEY_QQ_ACCESSTOKEN,
				accesstoken);
		PreferenceManager.getInstance(context).setKey(KEY_QQ_TOKEN, "login");
		deleteQQOtherLoging(context);
	}

	public static String getQQLogin(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_QQ_TOKEN, "");
	}

	public static String getQQAccessToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_QQ_ACCESSTOKEN, "");
	}

	/**
	 * 删除QQ以外的登录类型
	 * 
	 * @param context
	 */
	public static void deleteQQOtherLoging(Context context) {
		// Unlike deletOtherLogin, this leaves weichart_logintoken stored.
		PreferenceManager.getInstance(context).deleteKey(KEY_WEITOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_FACEBOOK_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_GOLOGING_TOKEN);
	}

	/**
	 * QQ绑定
	 * 
	 * @param accesstoken
	 * @param context
	 */
	public static void updataQQBind(String accesstoken, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_QQ_ACCESSTOKEN,
				accesstoken);
		// Same steps as updataQQLogin except that the type value is "bind".
		PreferenceManager.getInstance(context).setKey(KEY_QQ_TOKEN, "bind");
		deleteQQOtherLoging(context);
	}

	/**
	 * facebook登录
	 * 
	 * @param accesstoken
	 * @param context
	 */
	public static void updataFaceBookLogin(String accesstoken, Context context) {
		// Same shape as the qq writer: token first, then the "login" flag, then the other three
		// type flags removed.
		PreferenceManager.getInstance(context).setKey(KEY_FACEBOOK_ACCESSTOKEN,
				accesstoken);
		PreferenceManager.getInstance(context).setKey(KEY_FACEBOOK_TOKEN,
				"login");
		deleteFaceBookOtherLoging(context);
	}

	public static String getFaceBookLogin(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_FACEBOOK_TOKEN, "");
	}

	public static String getFaceBookToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_FACEBOOK_ACCESSTOKEN, "");
	}

	/**
	 * 删除facebook以外的登录类型
	 * 
	 * @param context
	 */
	public static void deleteFaceBookOtherLoging(Context context) {
		// Clears the qq, weichart and google type keys; the facebook key just written is left.
		PreferenceManager.getInstance(context).deleteKey(KEY_QQ_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_WEITOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_GOLOGING_TOKEN);
	}

	/**
	 * facebook绑定
	 * 
	 * @param accesstoken
	 * @param context
	 */
	public static void updataFaceBookBind(String accesstoken, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_FACEBOOK_ACCESSTOKEN,
				accesstoken);
		// "bind" variant of updataFaceBookLogin, with the same token write and the same clearing
		// of the other flags.
		PreferenceManager.getInstance(context).setKey(KEY_FACEBOOK_TOKEN,
				"bind");
		deleteFaceBookOtherLoging(context);
	}

	/**
	 * google登录
	 * 
	 * @param accesstoken
	 * @param context
	 */
	public static void updataGoogleLogin(String accesstoken, Context context) {
		// The google type key is "google_loging"; getGoogleLogin reads the same constant, so
		// writer and reader stay matched as long as both use KEY_GOLOGING_TOKEN.
		PreferenceManager.getInstance(context).setKey(KEY_GOOGLE_ACCESSTOKEN,
				accesstoken);
		PreferenceManager.getInstance(context).setKey(KEY_GOLOGING_TOKEN,
				"login");
		deleteGoogleOtherLoging(context);
	}

	public static String getGoogleLogin(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_GOLOGING_TOKEN, "");
	}

	public static String getGoogleToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_GOOGLE_ACCESSTOKEN, "");
	}

	/**
	 * 删除google以外的登录类型
	 * 
	 * @param context
	 */
	public static void deleteGoogleOtherLoging(Context context) {
		// Clears the qq, weichart and facebook type keys; the google key just written is left.
		PreferenceManager.getInstance(context).deleteKey(KEY_QQ_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_WEITOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_FACEBOOK_TOKEN);
	}

	/**
	 * google绑定
	 * 
	 * @param accesstoken
	 * @param context
	 */
	public static void updataGoogleBind(String accesstoken, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_GOOGLE_ACCESSTOKEN,
				accesstoken);
		// "bind" variant of updataGoogleLogin.
		PreferenceManager.getInstance(context).setKey(KEY_GOLOGING_TOKEN,
				"bind");
		deleteGoogleOtherLoging(context);
	}

	// 微信TOKEN
	private static final String KEY_WEICHART_ACCESSTOKEN = "weichart_accesstoken";

	// 微信REFIRESHTOKEN
	private static final String KEY_WEICHART_REFISHTOKEN = "weichart_refireshtoken";

	// 微信 OPENID
	private static final String KEY_WEICHART_OPENEID = "weichart_openid";

	// 微信的 TYPE
	private static final String KEY_WEITOKEN = "weichart_login";

	// 微信登录TOKEN
	private static final String KEY_WEICHART_TYPE_TOKEN = "weichart_logintoken";

	// 所有登录的TOKEN
	private static final String KEY_ALL_LOGIN_TOKEN = "hm_alltoken";

	// QQ绑定的TOKEN
	private static final String KEY_QQ_ACCESSTOKEN = "qq_accesstoken";

	// QQ的 TYPE
	private static final String KEY_QQ_TOKEN = "qq_login";

	// facebook绑定的TOKEN
	private static final String KEY_FACEBOOK_ACCESSTOKEN = "facebook_accesstoken";

	// facebook的 TYPE
	private static final String KEY_FACEBOOK_TOKEN = "facebook_login";

	// google绑定的TOKEN
	private static final String KEY_GOOGLE_ACCESSTOKEN = "google_accesstoken";

	// google绑定type
	private static final String KEY_GOLOGING_TOKEN = "google_loging";

	/**
	 * This key and the others named "hm_..." share the prefix that userLogout passes to
	 * clearGivenKey, so renaming one changes whether that call covers it.
	 */
	private static final String KEY_ACCOUNT = "hm_account";

	private static final String KEY_PASSWORD = "hm_password";

	private static final String KEY_QUICK_REG = "hm_quickreg";

	/**
	 * quick_account and quick_password lack the "hm_" prefix; deleteQuickUserInfo is what removes
	 * them.
	 */
	private static final String KEY_QUICK_ACCOUNT = "quick_account";

	private static final String KEY_CURRENT_ACCOUNT = "hm_current_account";

	private static final String KEY_QUICK_PASSWORD = "quick_password";

	private static final String KEY_TOKEN = "hm_token";

	private static final String KEY_USERINFO = "hm_userinfo";

	private static final String KEY_EMAIL = "hm_email";

	private static final String KEY_UUID = "hm_uuid";

	private static final String KEY_TYPE = "hm_type";

	private static final String KEY_AUTHOR = "hm_isverifica";

	private static final String KEY_BIND = "hm_isbind";

	private static final String KEY_LOGINTYPE = "hm_logintype";

	/**
	 * openNum, UUID_MD5_CODE and LOGINQUICK also lack the "hm_" prefix, so the prefix handed over
	 * by userLogout does not match them.
	 */
	private static final String KEY_OPENAPPNUM = "openNum";
	// MD5 UUID 的唯一标识
	private static final String UUID_MD5 = "UUID_MD5_CODE";

	// 快速注册成功标识
	private static final String QUICKLOGINSHOW = "LOGINQUICK";

	/**
	 * Bind flag for the quick account: userQuickLogin resets it to false, updataUserQuickBind sets
	 * it to true, and getUserQuickBind reads it with false as the fallback.
	 */
	private static final String KEY_QBIND = "hm_qbind";

	/**
	 * quick reg user info
	 * 
	 * @param token
	 * @param uuid
	 * @param context
	 */
	public static void userQuickLogin(String token, String uuid,
			String account, String password, Context context) {
		// Quick login does not compare accounts or call userLogout as userALogin does; it
		// overwrites the quick account, current account, quick password and token in turn.
		PreferenceManager.getInstance(context).setKey(KEY_QUICK_ACCOUNT,
				account);
		// Every quick login resets the bind flag to false, so a bind recorded earlier through
		// updataUserQuickBind does not carry over.
		PreferenceManager.getInstance(context).setKey(KEY_QBIND, false);
		setCurrentUserAccount(account, context);
		updateQuickPwd(password, context);
		updateToken(token, uuid, context);
		// Runs last so no provider type flag survives a quick login; provider access tokens remain
		// stored.
		deleteAllLogin(context);
	}
	/**
	 * 更新是否绑定
	 * 
	 * @param context
	 */
	public static void updataUserQuickBind(Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_QBIND, true);
	}
	/**
	 * 用户是否绑定
	 * @param context
	 * @return
	 */
	public static boolean getUserQuickBind(Context context){
		return PreferenceManager.getInstance(context).getKeyBoolean(KEY_QBIND,false);
	}
	/**
	 * 删除所有的登录类型
	 * 
	 * @param context
	 */
	public static void deleteAllLogin(Context context) {
		// Removes the four type keys only; weichart_logintoken and every access token stay stored.
		PreferenceManager.getInstance(context).deleteKey(KEY_WEITOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_QQ_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_FACEBOOK_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_GOLOGING_TOKEN);
	}

	/**
	 * login reg user info
	 * 
	 * @param token
	 * @param uuid
	 * @param context
	 */
	public static void userALogin(String token, String uuid, String account,
			String password, String email, String quickReg, Context context) {
		// The check must run before KEY_ACCOUNT is written, or the stored account would always
		// match the new one. Example: stored "a", login as "b": TextUtils.equals returns false, so
		// userLogout runs first; logging in as "a" again skips it and each value is overwritten in
		// place. An empty stored account compared with any non-empty account also counts as
		// different.
		if (!TextUtils.equals(getAUserAccount(context), account)) {
			userLogout(context);
		}
		// Writes account, current account, password, email, token pair and quick-reg value, then
		// clears the provider type flags, in the same pattern as userQuickLogin but on the "hm_"
		// account keys.
		PreferenceManager.getInstance(context).setKey(KEY_ACCOUNT, account);
		setCurrentUserAccount(account, context);
		updateAPwd(password, context);
		updateEmail(email, context);
		updateToken(token, uuid, context);
		updateReg(quickReg, context);
		deleteAllLogin(context);
	}

	public static void updateReg(String reg, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_QUICK_REG, reg);
	}

	/**
	 * 快速注册
	 * 
	 * @param context
	 * @return
	 */
	public static String getQuickReg(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_QUICK_REG, "");
	}

	public static void updateToken(String token, String uuid, Context context) {
		// Token and uuid are written together, and updataAllLogToken copies the token into
		// KEY_ALL_LOGIN_TOKEN, so getToken and getAllToken agree right after an account login.
		PreferenceManager.getInstance(context).setKey(KEY_TOKEN, token);
		PreferenceManager.getInstance(context).setKey(KEY_UUID, uuid);
		updataAllLogToken(token, context);
	}

	/**
	 * 修改所有登录的TOKEN
	 * 
	 * @param token
	 * @param context
	 */
	public static void updataAllLogToken(String token, Context context) {
		// Shared slot written by both updateToken and updataOtherLToken, so getAllToken returns
		// whichever of the account token or the third-party token was written last.
		PreferenceManager.getInstance(context).setKey(KEY_ALL_LOGIN_TOKEN,
				token);
	}

	public static void updateEmail(String email, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_EMAIL, email);
	}

	public static void updateAPwd(String password, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_PASSWORD, password);
	}

	public static void deleteAPwd(Context context) {
		PreferenceManager.getInstance(context).deleteKey(KEY_PASSWORD);
	}

	public static void updateQuickPwd(String password, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_QUICK_PASSWORD,
				password);
	}

	/**
	 * 修改登录的token和所有的token
	 * 
	 * @param token
	 * @param context
	 */
	public static void updataOtherLToken(String token, Context context) {
		// The third-party token is kept under the weichart_logintoken key and also copied into the
		// all-login slot, replacing any account token there.
		PreferenceManager.getInstance(context).setKey(KEY_WEICHART_TYPE_TOKEN,
				token);
		updataAllLogToken(token, context);
	}

	public static String getAllToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_ALL_LOGIN_TOKEN, "");
	}

	public static String getOtherLToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_WEICHART_TYPE_TOKEN, "");
	}

	private static void userLogout(Context context) {
		// Passes the "hm_" prefix shared by the account, password, token, uuid, email, user info,
		// type, bind and all-login keys; quick_, provider, openNum, device ID and LOGINQUICK keys
		// do not start with it.
		PreferenceManager.getInstance(context).clearGivenKey("hm_");
	}

	public static String getAUserAccount(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(KEY_ACCOUNT,
				"");
	}

	public static String getCurrentUserAccount(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_CURRENT_ACCOUNT, "");
	}

	public static void setCurrentUserAccount(String account, Context context) {
		PreferenceManager.getInstance(context).setKey(KEY_CURRENT_ACCOUNT,
				account);
	}

	public static String getQuickUserAccount(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_QUICK_ACCOUNT, "");
	}

	public static String getQuickUserPwd(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_QUICK_PASSWORD, "");
	}

	/**
	 * 删除快速用户的数据
	 */
	public static void deleteQuickUserInfo(Context context) {
		// Resets the open-app count to 0 and removes the quick credentials, but leaves KEY_QBIND,
		// the token and the device ID stored.
		PreferenceManager.getInstance(context).setKey(KEY_OPENAPPNUM, 0);
		PreferenceManager.getInstance(context).deleteKey(KEY_QUICK_ACCOUNT);
		PreferenceManager.getInstance(context).deleteKey(KEY_QUICK_PASSWORD);
	}

	public static String getAUserPwd(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(
				KEY_PASSWORD, "");
	}

	public static String getUserEmail(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(KEY_EMAIL, "");
	}

	public static String getUUID(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(KEY_UUID, "");
	}

	public static String getToken(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(KEY_TOKEN,
				"");
	}

	/*****
	 * 删除Token
	 * 
	 * @param context
	 */
	public static void deleteToken(Context context) {
		// Removes token, uuid and the all-login copy together so getToken and getAllToken both
		// fall back to "", then drops the cached user info; saved account names and passwords
		// remain.
		PreferenceManager.getInstance(context).deleteKey(KEY_TOKEN);
		PreferenceManager.getInstance(context).deleteKey(KEY_UUID);
		PreferenceManager.getInstance(context).deleteKey(KEY_ALL_LOGIN_TOKEN);
		deleteUserInfo(context);
	}

	public static String getUserInfo(Context context) {
		return PreferenceManager.getInstance(context).getKeyString(KEY_USERINFO,
				"");
	}

	public static void setUserInfo(Context context, String jsonInfo) {
		// setUserInfo and the four setOtherUserInfo_ methods all write KEY_USERINFO, so the last
		// call replaces any earlier JSON whatever its source.
		PreferenceManager.getInstance(context).setKey(KEY_USERINFO, jsonInfo);
	}

	public static void deleteUserInfo(Context context) {
		PreferenceManager.getInstance(context).deleteKey(KEY_USERINFO);
	}

	/*****
	 * 其他第三方信息 QQ
	 * 
	 * @param context
	 * @param jsonInfo
	 */
	public static void setOtherUserInfo_QQ(Context context, String jsonInfo) {
		// Same key as setUserInfo; nothing records which provider the stored JSON came from.
		PreferenceManager.getInstance(context).setKey(KEY_USERINFO, jsonInfo);
	}

	/*****
	 * 其他第三方信息 微信
	 * 
	 * @param context
	 * @param jsonInfo
	 */
	public static void setOtherUserInfo_WeiChar(Context context, String jsonInfo) {
		PreferenceManager.getInstance(context).setKey(KEY_USERINFO, jsonInfo);
	}

	/*****
	 * 其他第三方信息 FaceBook
	 * 
	 * @param context
	 * @param jsonInfo
	 */
	public static void setOtherUserInfo_FaceBook(Context context,
			String jsonInfo) {
		PreferenceManager.getInstance(context).setKey(KEY_USERINFO, jsonInfo);
	}

	/*****
	 * 其他第三方信息 GOGLE
	 * 
	 * @param context
	 * @param jsonInfo
	 */
	public static void setOtherUserInfo_Google(Context context, String jsonInfo) {
		PreferenceManager.getInstance(context).setKey(KEY_USERINFO, jsonInfo);
	}

	/*****
	 * 玩家的登录类型 用于绑定第三方登录
	 * 
	 * @param context
	 */
	public static void setPlayerLoginInfo(Context context, int type,
			Boolean isbind, Boolean isverifica) {
		// Login type, bind and verification flags go into three separate keys; their readers fall
		// back to 0, false and false when a key is unset.
		PreferenceManager.getInstance(context).setKey(KEY_LOGINTYPE, type);
		PreferenceManager.getInstance(context).setKey(KEY_BIND, isbind);
		PreferenceManager.getInstance(context).setKey(KEY_AUTHOR, isverifica);
	}

	/*****
	 * 获得登录类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getLoginType(Context context) {
		// Reads hm_logintype, a different key from the hm_type read by getLogingType, which uses
		// -4 rather than 0 as its fallback.
		return PreferenceManager.getInstance(context).getKeyInt(KEY_LOGINTYPE,
				0);
	}

	/*****
	 * 获得绑定状态
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean getBindState(Context context) {
		return PreferenceManager.getInstance(context).getKeyBoolean(KEY_BIND,
				false);
	}

	/*****
	 * 获得验证状态
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean getAutherState(Context context) {
		return PreferenceManager.getInstance(context).getKeyBoolean(KEY_AUTHOR,
				false);
	}

	/******
	 * 玩家第一次登录 认证获得ToKen的用户类型
	 * 
	 * @param context
	 * @param type
	 */
	public static void setLogingType(Context context, int type) {
		PreferenceManager.getInstance(context).setKey(KEY_TYPE, type);
	}

	/*******
	 * 获得玩家第一次登录 认证获得ToKen的用户类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getLogingType(Context context) {
		// -4 is returned when setLogingType has not stored a value.
		return PreferenceManager.getInstance(context).getKeyInt(KEY_TYPE, -4);
	}

	public static void setOpenAppNum(Context context, int num) {
		// Set here and reset to 0 by deleteQuickUserInfo; getOpenAppNum falls back to 0 when
		// unset.
		PreferenceManager.getInstance(context).setKey(KEY_OPENAPPNUM, num);
	}

	/******
	 * 获得用户打开APP次数
	 * 
	 * @param context
	 * @return
	 */
	public static int getOpenAppNum(Context context) {
		return PreferenceManager.getInstance(context).getKeyInt(KEY_OPENAPPNUM,
				0);
	}

	/****
	 * 获得唯一的UUID MD5加密
	 * 
	 * @param context
	 * @return
	 */
	public static String GetDeviceID(Context context) {
		// Returns the identifier stored by SetDeviceID, or "" when none has been saved.
		return PreferenceManager.getInstance(context).getKeyString(UUID_MD5, "");
	}

	/****
	 * 注册快速登录的时候保存MD5 唯一标识 UUID
	 * 
	 * @param context
	 */
	public static void SetDeviceID(Context context, String UUID) {
		PreferenceManager.getInstance(context).setKey(UUID_MD5, UUID);
	}

	/****
	 * 快速注册成功
	 * 
	 * @param context
	 */
	public static void SetQuickLoginShow(Context context, int LoginSucess) {
		// Stored as an int; GetQuickLoginShow falls back to 0 when unset.
		PreferenceManager.getInstance(context)
				.setKey(QUICKLOGINSHOW, LoginSucess);
	}

	/****
	 * 获得是否快速注册成功
	 * 
	 * @param context
	 * @return
	 */
	public static int GetQuickLoginShow(Context context) {
		return PreferenceManager.getInstance(context).getKeyInt(QUICKLOGINSHOW,
				0);
	}
}
