/*
 * Plain stand-in for the QQ sign-in client (com.tencent.tauth, not served by any registry here).
 * It starts the login as an activity for result from the fragment, and turns the answer that comes
 * back (extra "key_response": JSON with access_token, expires_in, openid) into the listener's
 * result. Nothing answers by itself: the QQ app, or a test playing it, returns the Intent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("appid", appId);
        intent.putExtra("scope", scope);
        fragment.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * Tells whether the answer belongs to this client; the listener gets it from onActivityResultData.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_LOGIN;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG), null));
        } else {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
            } catch (JSONException | NullPointerException e) {
                listener.onError(new UiError(-4, "bad response", String.valueOf(e)));
            }
        }
        return true;
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
