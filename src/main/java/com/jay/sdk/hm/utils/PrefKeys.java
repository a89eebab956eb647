/*
 * Holds the key strings under which login and account data are stored in shared preferences. Most
 * keys share the hm_ prefix, so a call of PreferenceManager.clearGivenKey with PREFIX removes them
 * together. The third-party login keys use their own qq_, weichart_, google_ and facebook_
 * prefixes. A few keys, such as openNum, quick_account, quick_password, UUID_MD5_CODE and
 * LOGINQUICK, have no prefix and survive that clear.
 */
package com.jay.sdk.hm.utils;

public class PrefKeys {

    /**
     * 缓存文件的默认key前缀
     */
    public static final String PREFIX = "hm_";

    public static final String LOGINTYPE = PREFIX + "type";
    public static final String ACCOUNT = PREFIX + "account";
    public static final String PASSWORD = PREFIX + "password";
    public static final String EMAIL = PREFIX + "email";
    public static final String TOKEN = PREFIX + "token";
    public static final String ALLTOKEN = PREFIX + "alltoken";
    public static final String LOGINAUTH = PREFIX + "isverifica";
    public static final String LOGINBIND = PREFIX + "isbind";
    public static final String QUICKBIND = PREFIX + "qbind";
    public static final String QUICKREG = PREFIX + "quickreg";
    public static final String USERINFO = PREFIX + "userinfo";
    public static final String UUID = PREFIX + "uuid";
    /**
     * Has no hm_ prefix, so clearing by PREFIX keeps the open count.
     */
    public static final String OpenNum = "openNum";//游戏打开次数
    public static final String LOGINGTYPE = PREFIX + "logintype";
    public static final String QUICK_ACCOUNT = "quick_account";
    public static final String QUICK_PASSWORD = "quick_password";

    /**上次登录的账号**/
    public static final String CURRENT_ACCOUNT = PREFIX + "current_account";

    /**
     * Per-provider prefixes; the login keys after them append to these, so QQ + "login" gives
     * "qq_login".
     */
    public static final String QQ = "qq_";
    public static final String QQLOGIN = QQ + "login";
    public static final String GOOGLE = "google_";
    /**
     * Resolves to "google_loging", so stored data is found only under that exact spelling.
     */
    public static final String GOOGLELOGIN = GOOGLE + "loging";
    public static final String WEICHART = "weichart_";
    public static final String WEICHARTLOGIN = WEICHART + "login";
    public static final String FACEB = "facebook_";
    public static final String FACEBLOGIN = FACEB + "login";
    //qq
    public static final String QQLOGINTOKEN = "qq_logintoken";
    /**
     * Written as a literal that equals QQ + "accesstoken"; changing QQ does not change it.
     */
    public static final String QQATOKEN = "qq_accesstoken";
    //weichart
    public static final String WEICHARTLOGINTOKEN = "weichart_logintoken";
    public static final String WEICHARTATOKEN = "weichart_accesstoken";
    public static final String WEICHARTOPID = "weichart_openid";
    public static final String WEICHARTRETOEN = "weichart_refireshtoken";
    //google
    public static final String GOOGLELOGINTOKEN = "google_logintoken";
    public static final String GOOGLEATOKEN = "google_accesstoken";
    //faceb
    public static final String FACEBLOGINTOKEN = FACEB + "logintoken";
    public static final String FACEBATOKEN = FACEB + "accesstoken";

    public static final String QQUSERINFOR = "qq_userInfo";
    public static final String WEIUSERINFOR = "weichart_userInfo";
    public static final String GOOGLEUSERINFOR = "google_userInfo";
    public static final String FACEBUSERINFOR = "facebook_userInfo";

    /**
     * Has no hm_ prefix, so clearing by PREFIX leaves this value in place.
     */
    public static final String UUID_MD5 = "UUID_MD5_CODE";

    public static final String SHOW_LOGINQUICK = "LOGINQUICK";

}
