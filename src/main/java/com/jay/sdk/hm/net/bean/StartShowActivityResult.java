/*
 * Holds the feature switches from the init-config response. SetNumberToStatic copies them into
 * static mirrors, which can then be read with no bean reference.
 */
package com.jay.sdk.hm.net.bean;

/**
 * initConfig 接口返回的功能开关，有值为１，表示支持此功能
 */

public class StartShowActivityResult extends BaseResult {

    public String available_map;//可用功能列表,以逗号分隔
    public int bindaccount;//账号绑定
    public int dentityVerification;//防沉迷开关
    public int userExist;//reg登陆接口,账号存在性(是否可用)校验处理开关
    public int login;//HM账户登陆
    public int pBindAccount;//第三方账号登陆或第三方账号绑定
    public int pBindHmAccount;//绑定第三方账号到HM账号
    public int pLogin;//第三方账号登陆
    public int quickreg;//快速游戏,第三方账号互绑
    public int tBindHmAccount;//绑定HM账号到第三方账号
    public int user_create; //注册
    public int user_update; //改密码
    public int userInfo;
    public int authenticationVerify;//实名认证
    public int userRole;

    /**
     * Each static mirror stays 0 until SetNumberToStatic runs, and after that keeps the last
     * values it copied, even if a later bean is never applied.
     */
    public static int static_user_create;
    public static int static_user_update;
    public static int static_userInfo;
    public static int static_bindaccount;
    public static int static_dentityVerification;
    public static int static_userExist;
    public static int static_login;
    public static int static_pBindAccount;
    public static int static_pBindHmAccount;
    public static int static_pLogin;
    public static int static_quickreg;
    public static int static_tBindHmAccount;
    public static int static_authenticationVerify;
    public static int static_userRole;

    /**
     * Reads from the argument, not from this instance, so calling it on any object with the
     * received bean gives the same result. available_map has no static mirror and is not copied.
     */
    public void SetNumberToStatic(StartShowActivityResult bean) {

        static_bindaccount = bean.bindaccount;
        static_dentityVerification = bean.dentityVerification;
        static_login = bean.login;
        static_pBindAccount = bean.pBindAccount;
        static_pBindHmAccount = bean.pBindHmAccount;
        static_pLogin = bean.pLogin;
        static_quickreg = bean.quickreg;
        static_tBindHmAccount = bean.tBindHmAccount;
        static_user_create = bean.user_create;
        static_user_update = bean.user_update;
        static_userInfo = bean.userInfo;
        static_authenticationVerify = bean.authenticationVerify;
        static_userRole = bean.userRole;
        static_userExist = bean.userExist;


    }
}
