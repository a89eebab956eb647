/*
 * Plain stand-in for Google Sign-In (the served client needs the Google Play services app, a host
 * program these machines lack). The sign-in is an activity for result; its answer
 * (extras "idToken", "email", "displayName", "id", or "statusCode" for a failure) becomes a
 * GoogleSignInResult. Nothing answers by itself: Play services, or a test playing it, returns the
 * Intent.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", client.getServerClientId());
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            if (!data.hasExtra("idToken")) {
                return new GoogleSignInResult(null, new Status(data.getIntExtra("statusCode", Status.SIGN_IN_CANCELLED)));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                    data.getStringExtra("idToken"), data.getStringExtra("email"),
                    data.getStringExtra("displayName")), new Status(Status.SUCCESS));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Succeeds at once and ignores the client, even a disconnected one; Play services
            // needs a connected client here.
            return new PendingResult<>(new Status(Status.SUCCESS));
        }
    }
}
