/*
 * An Activity subclass kept as a lazily created singleton that wraps Google sign-in, sign-out and
 * reading of the signed-in account. signIn starts the sign-in intent from this activity with
 * request code 10. signOut sends a sign-out request whose result callback ignores the status.
 * handleSignInResult reads the account's name, email, ID token and ID into locals when the result
 * is successful.
 */
package com.jay.sdk.hm.linkSDK;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.jay.sdk.hm.base.BaseActivity;

/**
 * Description：GooglleSDK
 */

public class GooglleSDK extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener{

    private static GooglleSDK _googleSdk = null;
    public int RequestCode = 10 ;

    public static GooglleSDK googlleSDK() {
        if (_googleSdk == null) {
            _googleSdk = new GooglleSDK();
        }
        return _googleSdk;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    // 登陆google的帐户
    public void signIn(GoogleApiClient client) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(client);
        // RequestCode 10 differs from the 10001 used by GooglePlusHelper, so results from the two
        // paths can be told apart by code.
        startActivityForResult(signInIntent, RequestCode);
    }

    // 登出google的帐户
    public void signOut(GoogleApiClient client) {
        Auth.GoogleSignInApi.signOut(client).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                    }
                });
    }

    public void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            String msg = acct.getDisplayName();
            String email = acct.getEmail();
            String idToken = acct.getIdToken();
            String personId = acct.getId();

        }
    }

}
