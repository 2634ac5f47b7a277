// Stand-in for Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin), which no registry serves for the support-library era.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {

    /**
     * Holds no scopes here, while Play services' DEFAULT_SIGN_IN requests the user's ID and basic
     * profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new ArrayList<Scope>(), false, null);

    final List<Scope> scopes;
    final boolean email;
    final String serverClientId;

    GoogleSignInOptions(List<Scope> scopes, boolean email, String serverClientId) {
        this.scopes = scopes;
        this.email = email;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private final List<Scope> scopes;
        private boolean email;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            email = options.email;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        /**
         * Overwrites any earlier ID, while Play services rejects a second, different server client
         * ID.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, email, serverClientId);
        }
    }
}
