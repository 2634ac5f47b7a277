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

    public static CallbackManager initSdk(Context context) {
        Context appContext = context.getApplicationContext();
        FacebookSdk.a(appContext);
        DebugLog.logValue(FacebookSdk.d(appContext));
        return CallbackManager.Factory.a();
    }

    public static void loginWithReadPermissions(Fragment fragment) {
        LoginManager.a().a(fragment, readPermissions);
    }
}
