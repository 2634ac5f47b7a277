// Stand-in for Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin), which no registry
// serves for the support-library era. Without a given id or ID token, both are made here from the e-mail
// address: a stable id, and an unsigned token (JWT form, alg "none") naming the account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String email, String displayName, String idToken, Uri photoUrl) {
        this.id = id != null ? id
                : UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken != null ? idToken : unsignedToken(this.id, email, displayName);
        this.photoUrl = photoUrl;
    }

    private static String unsignedToken(String id, String email, String name) {
        try {
            JSONObject payload = new JSONObject().put("sub", id).put("email", email);
            if (name != null) {
                payload.put("name", name);
            }
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
