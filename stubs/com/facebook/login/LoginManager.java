/*
 * Plain stand-in for the Facebook SDK (the served one calls Facebook's servers as soon as it
 * starts, which these machines must never do). It starts the login as an activity for result from
 * the fragment and turns the answer (extras "access_token" and "user_id", or "error") into the
 * callback's result. Nothing answers by itself: the Facebook app, or a test playing it, returns the
 * Intent.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.action.LOGIN";

    public enum DefaultAudience { FRIENDS }

    public enum LoginBehavior { NATIVE_WITH_FALLBACK }

    private static LoginManager instance;
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private AccessToken current;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(DefaultAudience audience) {
        defaultAudience = audience;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
    }

    public void logOut() {
        current = null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra("error")) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            } else {
                current = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
                callback.onSuccess(new LoginResult(current));
            }
        });
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        // The login behavior is ignored here, so with no app answering ACTION_LOGIN this throws
        // ActivityNotFoundException; the SDK's NATIVE_WITH_FALLBACK falls back to a web login.
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
