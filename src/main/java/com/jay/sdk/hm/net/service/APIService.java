/*
 * Declares the backend's Retrofit endpoints. Each is a POST whose body is the given string map,
 * and each reply arrives as an RxJava Observable. Paths are relative, so they resolve against the
 * base URL of the Retrofit instance that builds the service. The request does not run at
 * declaration; it starts when the returned Observable is subscribed.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.net.bean.AuthenticaVerifyResult;
import com.jay.sdk.hm.net.bean.BaseResult;
import com.jay.sdk.hm.net.bean.HmOtherResult;
import com.jay.sdk.hm.net.bean.LoginResult;
import com.jay.sdk.hm.net.bean.OtherResult;
import com.jay.sdk.hm.net.bean.RegisterResult;
import com.jay.sdk.hm.net.bean.StartShowActivityResult;
import com.jay.sdk.hm.net.bean.UserInfoResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface APIService {
    //登陆接口
    @POST("get/login/@self")
    Observable<LoginResult> login(@Body Map<String, String> params);

    @POST("create/user/@self")
    Observable<RegisterResult> register(@Body Map<String, String> params);

    //绑定账号
    @POST("update/bindaccount/@self")
    Observable<RegisterResult> bindAccount(@Body Map<String, String> params);

    @POST("get/quickreg/@self")
    Observable<RegisterResult> quickreg(@Body Map<String, String> params);

    /**
     * This endpoint and getUserInfoOld post to the same path. Both return the raw Retrofit
     * Response, so the caller sees the HTTP status and must parse the body itself.
     */
    @POST("get/user/@self")
    Observable<Response<ResponseBody>> getUserInfo(@Body Map<String, String> params);

    @POST("get/user/@self")
    Observable<Response<ResponseBody>> getUserInfoOld(@Body Map<String, String> params);

    @POST("update/user/@self")
    Observable<BaseResult> updateUser(@Body Map<String, String> params);

    /**
     * Emits UserInfoResult, but APIUtil passes it to a Subscriber typed as BaseResult.
     */
    @POST("get/retrievePassword/@self")
    Observable<UserInfoResult> resetPassword(@Body Map<String, String> params);

    @POST("get/pLogin/@self")
    Observable<OtherResult> loginOtherReg(@Body Map<String, String> params);

    @POST("create/pBindAccount/@self")
    Observable<OtherResult> bindOtherQuickReg(@Body Map<String, String> params);

    @POST("create/pBindHmAccount/@self")
    Observable<HmOtherResult> bindOtherToHmAccReg(@Body Map<String, String> params);

    @POST("update/authenticationVerify/@self")
    Observable<AuthenticaVerifyResult> AuthenticaVerifyReg(@Body Map<String, String> params);

    @POST("update/dentityVerification/@self")
    Observable<AuthenticaVerifyResult> DentityVerificaReg(@Body Map<String, String> params);

    /**
     * Uses a different path from getUserInfo, but is also unparsed.
     */
    @POST("get/userInfo/@self")
    Observable<Response<ResponseBody>> GetUserInfoReg(@Body Map<String, String> params);

    /**
     * This endpoint and updataBindAccountToOther post to the same path with the same result type.
     */
    @POST("create/tBindHmAccount/@self")
    Observable<RegisterResult> updataBindHmAccoun(@Body Map<String, String> params);

    @POST("create/tBindHmAccount/@self")
    Observable<RegisterResult> updataBindAccountToOther(@Body Map<String, String> params);

    @POST("get/initConfig/@self")
    Observable<StartShowActivityResult> getInitConfig(@Body Map<String, String> params);

}
