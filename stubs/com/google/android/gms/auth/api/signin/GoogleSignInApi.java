// Stand-in for Play services' GoogleSignInApi (com.google.android.gms.auth.api.signin), which no registry serves
// for the support-library era. It answers as a user who signs in with the account that the sign-in activity's
// result Intent carries: extra "email" (without it the sign-in failed or was cancelled), and optionally
// "displayName", "id", "idToken" and "photoUrl".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    void signOut(GoogleApiClient client);

    final class StandIn implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra("email");
            if (email == null) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = data.getStringExtra("photoUrl");
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"), email,
                    data.getStringExtra("displayName"), data.getStringExtra("idToken"),
                    photoUrl == null ? null : Uri.parse(photoUrl));
            GoogleSignIn.lastSignedInAccount = account;
            return new GoogleSignInResult(account);
        }

        @Override
        public void signOut(GoogleApiClient client) {
            GoogleSignIn.lastSignedInAccount = null;
        }
    }
}
