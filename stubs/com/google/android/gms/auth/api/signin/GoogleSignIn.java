// Stand-in for Play services' GoogleSignIn (com.google.android.gms.auth.api.signin), which no registry serves for
// the support-library era: it remembers the account of the last successful sign-in until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

    static volatile GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
