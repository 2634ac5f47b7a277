// Stand-in for Play services' GoogleSignInResult (com.google.android.gms.auth.api.signin), which no registry serves for the support-library era.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
