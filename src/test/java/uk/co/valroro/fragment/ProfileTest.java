/*
 * Drives the signed-in fan's profile screen against LocalServer. Setup signs in, starts the
 * startup and main screens, clicks the parent of the drawer's avatar, and starts ProfileActivity
 * from the intent that click produced. It then waits until a seeded post is displayed. Each test
 * clicks the avatar and answers the storage permission request by hand. One test follows the
 * granted path through the picker to an uploaded avatar, and the other checks the denial toast.
 * Start-for-result entries are read from the profile's shadow queue, so setup empties that queue
 * and the helpers skip entries the test does not care about.
 */
package uk.co.valroro.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.base.RequestCode;
import uk.co.valroro.ui.profile.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The fan's own profile, opened from the drawer's header: details, recent posts, a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Set in setup and shared by both tests and the helpers, which read this activity's shadow
     * queues.
     */
    private ProfileActivity profile;

    @Before
    public void openProfile() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        ((View) main.findViewById(R.id.nav_bar_user_avatar).getParent()).performClick();
        Intent next = Host.next(ProfileActivity.class);
        assertNotNull(next);
        profile = Host.start(ProfileActivity.class, next);
        // shows walks the recycler's whole view tree, so this waits until some visible row holds
        // exactly the seeded post's text.
        assertTrue(Host.await(() -> shows(profile.findViewById(R.id.recycler_view), "Who is going to the show in Leeds? #tour")));
        while (Shadows.shadowOf(profile).getNextStartedActivityForResult() != null) ; // the screens opened so far
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void profileShowsMyPostsAndTakesANewAvatar() throws Exception {
        // The count text for a single post is the literal "1 posts", with no singular form.
        assertEquals("1 posts", ((TextView) profile.findViewById(R.id.my_profile_posts)).getText().toString());
        ShadowActivity.PermissionsRequest asked = clickAvatar();
        // The result is delivered straight to the activity, using the same request code and
        // permission array it asked with, plus a granted result.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Host.await(() -> Shadows.shadowOf(profile).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult picker = nextForResult();
        assertEquals(RequestCode.CHANGE_AVATAR.ordinal(), picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        // A 40 by 40 red PNG is written to the app's cache dir, so the picker's result Uri names a
        // real, decodable file.
        File picture = new File(profile.getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the account's thumbnail URL points at the local server, which shows the
        // picked file reached the server and the user record changed.
        assertTrue(Host.await(() -> Host.api().getUserAccount().getUser().getThumbnailUrl().startsWith("http://127.0.0.1:8089/")));
        ImageView avatar = profile.findViewById(R.id.my_profile_avatar);
        assertTrue(Host.await(() -> avatar.getDrawable() instanceof BitmapDrawable));
        // The picked picture was 40 pixels wide but the shown bitmap is 200, so the avatar came
        // from the loaded thumbnail and not from the raw file.
        assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, profile.findViewById(R.id.my_profile_avatar_progress).getVisibility());
    }

    @Test
    public void refusedStoragePermissionOpensNoPicker() {
        ShadowActivity.PermissionsRequest asked = clickAvatar();
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial path shows a toast that may be posted later, hence the wait before its text
        // is read.
        assertTrue(Host.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(profile.getString(R.string.missing_permission), ShadowToast.getTextOfLatestToast());
        // Null means the queue held nothing but main-screen entries, so no picker was started.
        assertNull(nextForResult());
    }

    /** The next screen started for a result, past the launch screen's repeated start of the main screen (see Host.next). */
    private ShadowActivity.IntentForResult nextForResult() {
        // Skips main-screen starts; for example, a queue of [main, chooser] yields the chooser,
        // and a queue of [main] yields null.
        ShadowActivity.IntentForResult next;
        do {
            next = Shadows.shadowOf(profile).getNextStartedActivityForResult();
        } while (next != null && LoggedInMainActivity.class.getName().equals(Host.classOf(next.intent)));
        return next;
    }

    private ShadowActivity.PermissionsRequest clickAvatar() {
        profile.findViewById(R.id.my_profile_avatar).performClick();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(profile).getLastRequestedPermission();
        // Only the first requested permission is checked; any further entries in the array are
        // ignored.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Drops one queued entry, so the next nextForResult call starts past it.
        Shadows.shadowOf(profile).getNextStartedActivityForResult(); // the system's permission dialog
        return asked;
    }

    private static boolean shows(View v, String text) {
        // Only visible TextViews match. contentEquals compares the CharSequence as it is, so
        // styled text matches without toString.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            // Depth-first search that stops at the first matching child.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
