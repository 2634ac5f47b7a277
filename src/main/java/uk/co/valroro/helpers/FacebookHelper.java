/*
 * Initialises the Facebook SDK with the application context, logs the app signature and returns a
 * new CallbackManager. A separate call starts login from a fragment, asking for email and
 * user_friends read permissions.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import uk.co.valroro.logging.DebugLog;

public class FacebookHelper {
    private static final List<String> readPermissions = Arrays.asList("email", "user_friends");

    /**
     * Each call creates a new CallbackManager rather than reusing one.
     */
    public static CallbackManager initSdk(Context context) {
        Context appContext = context.getApplicationContext();
        FacebookSdk.sdkInitialize(appContext);
        DebugLog.logValue(FacebookSdk.getApplicationSignature(appContext));
        return CallbackManager.Factory.create();
    }

    public static void loginWithReadPermissions(Fragment fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions);
    }
}
