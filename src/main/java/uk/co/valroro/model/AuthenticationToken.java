/*
 * Holds the credential set the server issues and moves it between the network layer and local
 * storage. asHeaders and asMap both turn the secret id and secret into request headers, and
 * asHeaders also adds a fixed revision header. save passes each field through DesCipher into
 * private SharedPreferences and load reads them back, both holding one static lock. clear empties
 * that same store.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Header;

import uk.co.valroro.helpers.DesCipher;
import uk.co.valroro.logging.DebugLog;

/**
 * Authentication data, actually
 */
public class AuthenticationToken {

	@SerializedName("secret_id")
	protected String secretId;
	protected String expires;
	protected String secret;
	@SerializedName("refresh_token")
	protected String refreshToken;

	public AuthenticationToken(){}

	public AuthenticationToken(String secretId, String expires, String secret, String refreshToken) {
		this.secretId = secretId;
		this.expires = expires;
		this.secret = secret;
		this.refreshToken = refreshToken;
	}

	public String getSecretId() {
		return secretId;
	}

	public String getSecret() {
		return secret;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public List<Header> asHeaders() {
		// Arrays.asList returns a fixed-size list, so callers can't add or remove headers from it.
		return Arrays.asList(
				new Header("X-Secret-Id", secretId),
				new Header("X-Secret", secret),
				new Header("X-Android-Revision-Number", String.valueOf(2))
		);
	}

	public Map<String, String> asMap() {
		Map<String, String> headers = new HashMap<>();
		headers.put("X-Secret-Id", secretId);
		headers.put("X-Secret", secret);
		return headers;
	}

	private static final Object lock = new Object();

	private static SharedPreferences getSprefs(Context context) {
		// The store is named after this class's full name, so save, load and clear all reach the
		// same file.
		return context.getSharedPreferences(AuthenticationToken.class.getName(), Context.MODE_PRIVATE);
	}

	public void save(Context context) {
		DebugLog.logError(this);
		synchronized (lock) {
			SharedPreferences.Editor editor = getSprefs(context).edit();
			putString(editor, "secret_id", secretId);
			putString(editor, "expires", expires);
			putString(editor, "secret", secret);
			putString(editor, "refresh_token", refreshToken);
			// apply writes to disk asynchronously, but the values are visible to a later load in
			// the same process at once.
			editor.apply();
		}
	}

	private SharedPreferences.Editor putString(SharedPreferences.Editor editor, String key, String plainText) {
		return editor.putString(key, new DesCipher().encrypt(plainText));
	}

	public static void clear(Context context){
		// commit writes synchronously and, unlike save and load, doesn't take the lock.
		getSprefs(context).edit().clear().commit();
	}

	public static AuthenticationToken load(Context context) {
		DebugLog.logEmpty();
		synchronized (lock) {
			SharedPreferences sprefs = getSprefs(context);
			// A null default, so an absent key reads as null.
			final String NO_DATA = null;
			// Only secret_id decides whether anything is stored; the other three values are passed
			// to decrypt as read, which is null for any absent key.
			if (sprefs.getString("secret_id", NO_DATA) == null) {
				return null;
			} else {
				DesCipher decipher = new DesCipher();
				return new AuthenticationToken(
						decipher.decrypt(sprefs.getString("secret_id", NO_DATA)),
						decipher.decrypt(sprefs.getString("expires", NO_DATA)),
						decipher.decrypt(sprefs.getString("secret", NO_DATA)),
						decipher.decrypt(sprefs.getString("refresh_token", NO_DATA))
				);
			}
		}
	}

	// secrets are masked so the token can be logged safely
	@Override
	public String toString() {
		return "AuthenticationToken{" +
			"secretId='" + secretId + '\'' +
			", expires='" + expires + '\'' +
			", secret='" + (secret == null ? null : "***") + '\'' +
			", refreshToken='" + (refreshToken == null ? null : "***") + '\'' +
			'}';
	}
}
