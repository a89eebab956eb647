/*
 * Builds one shared Retrofit instance whose OkHttp client signs every outgoing request, and hands
 * out Retrofit-generated service implementations from it. The constructor reads the base URL, API
 * version and key ID from ConfigManager, so the config must be loaded before the first getInstance
 * call, and later changes to the base URL are not picked up. The signing interceptor is added
 * before the optional body logger, and OkHttp runs application interceptors in the order they were
 * added, so logged requests already carry the Date and Authorization headers.
 */
package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.constant.ConfigManager;
import com.jay.sdk.hm.utils.CommonUtil;
import com.jay.sdk.hm.utils.DateUtil;
import com.jay.sdk.hm.utils.HMLog;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    private static volatile ServiceManager inst;
    /**
     * Built once in the constructor and shared by every service that createService returns.
     */
    private final Retrofit retrofit;

    public ServiceManager() {
        // Connect, write and read timeouts are all 30 seconds; this builder is finished in one of
        // the two branches at the end, depending on the log flag.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        // The base URL is baseUrl, then apiVersion, then a slash: a baseUrl of base/ and an
        // apiVersion of v1 give base/v1/. Retrofit needs the trailing slash so that relative
        // endpoint paths resolve under the version.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ConfigManager.getInstance().getConfig().baseUrl
                        + ConfigManager.getInstance().getConfig().apiVersion
                        + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder();
                // One date value goes into both the signed string and the Date header, so the two
                // carry the same timestamp.
                String gmtDate = DateUtil.getGMTDate();
                URI uri = original.url().uri();
                // The signed text is the method, the date and the URL path, joined by newlines,
                // for example GET, the date and /v1/user; the query string and the body are not
                // part of it.
                String parms = original.method() + "\n" + gmtDate + "\n" + uri.getPath();
                parms = CommonUtil.encryptionHMAC(parms);
                // The header takes the form HMS, a space, the key ID, a colon and the HMAC result.
                String authorization = "HMS " + ConfigManager.getInstance().getConfig().secretAcccessKeyID + ":" + parms;
                requestBuilder.header("Date", gmtDate);
                requestBuilder.header("Content-Type", "application/json");
                requestBuilder.header("Authorization", authorization);
                // header() replaces any existing value for these three names; the original method
                // and body are carried over unchanged.
                requestBuilder.method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // BODY level prints full request and response bodies, so it is added only when
        // HMLog.logFlag is set.
        if (HMLog.logFlag) {
            // 打印 log日志
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient client = httpClient.addInterceptor(loggingInterceptor).build();
            retrofit = builder.client(client).build();
        } else {
            retrofit = builder.client(httpClient.build()).build();
        }
    }

    /**
     * Double-checked lazy singleton; inst is volatile, so no thread sees a partly built instance.
     */
    public static ServiceManager getInstance() {
        if (inst == null) {
            synchronized (ServiceManager.class) {
                if (inst == null) {
                    inst = new ServiceManager();
                }
            }
        }
        return inst;
    }

    /**
     * Each call asks Retrofit for a proxy of the given interface, and every proxy uses the same
     * signed client.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }


}
