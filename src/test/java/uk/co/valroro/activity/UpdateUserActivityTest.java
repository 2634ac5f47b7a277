/*
 * Exercises the profile screen a newly registered user reaches: typing a name and a custom field,
 * choosing a mailing list, coping with a field load failure, and uploading an avatar. open
 * recreates the state sign-up leaves by registering and signing in against the local server and
 * saving the user locally. It then waits until the custom fields and the mailing lists have both
 * loaded. field finds a custom field's layout by its hint, type sets text and lets the screen
 * react, and serverGet reads state back from the server with the stored token's headers.
 */
package uk.co.valroro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.LocalServer;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.User;
import uk.co.valroro.ui.base.RequestCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A new user completes the profile on UpdateUserActivity after signing up.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserActivityTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void newUserCompletesTheProfileAndGoesToTheMainScreen() throws Exception {
        UpdateUserActivity update = open();
        // The custom fields are found by hint because field scans the children of
        // profile_edit_container rather than using a fixed id.
        View song = field(update, "Favourite song");
        type(update.findViewById(R.id.update_username_container), "New Fan");
        type(song, "Song Two");
        RecyclerView lists = update.findViewById(R.id.mail_list);
        ((TextView) lists.getChildAt(0)).performClick();
        assertTrue(update.findViewById(R.id.update_profile_p_done_button).isEnabled());

        update.findViewById(R.id.update_profile_p_done_button).performClick();
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.nextStarted()));
        // The account is read back from the server: the typed name, onboarding marked complete,
        // and the song as the first custom user value.
        User user = Host.api().getUserAccount().getUser();
        assertEquals("New Fan", user.getDisplayName().toString());
        assertTrue(user.isOnboardingCompleted());
        assertEquals("Song Two", user.customUserValues.get(0).getValue());
        // The list registration is awaited rather than asserted at once because it is not yet
        // visible on the server right after navigation.
        assertTrue(Host.await(() -> serverGet("/api/v2/mailing_lists").getAsJsonArray("mailing_lists")
                .get(0).getAsJsonObject().get("registered").getAsBoolean()));
    }

    /** A name under three letters is refused on the spot; a valid one clears the error again. */
    @Test
    public void tooShortNameIsShownAndDisablesDone() {
        UpdateUserActivity update = open();
        TextInputLayout name = update.findViewById(R.id.update_username_container);
        // Two letters is one short of the minimum of three, so the error shows and Done is
        // disabled.
        type(name, "Al");
        assertEquals("Please enter a name.", String.valueOf(name.getError()));
        assertFalse(update.findViewById(R.id.update_profile_p_done_button).isEnabled());

        // Three letters is the shortest accepted name, and it clears the error to null.
        type(name, "Alf");
        assertNull(name.getError());
        assertTrue(update.findViewById(R.id.update_profile_p_done_button).isEnabled());
    }

    /** Custom fields that cannot be loaded are reported, and the name alone can be saved. */
    @Test
    public void customFieldsThatFailToLoadLeaveDoneOn() {
        Host.bindBilling();
        Host.api().register(new RegisterRequest("new.fan@example.com", "new-pass", 1, 1));
        Host.signIn("new.fan@example.com", "new-pass");
        // The user is saved locally before the server is stopped, so the screen still opens while
        // every request it makes fails.
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        LocalServer.stop();
        UpdateUserActivity update = Host.start(UpdateUserActivity.class, new Intent(Host.app(), UpdateUserActivity.class)
                .putExtra(UpdateUserActivity.Companion.getARG_DISPLAY_NAME(), "new.fan"));
        // Done is awaited because the screen re-enables it only after the failed load; the toast
        // shows the generic error string.
        assertTrue(Host.await(() -> update.findViewById(R.id.update_profile_p_done_button).isEnabled()));
        assertEquals(update.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedAvatarIsUploadedAndSetOnTheAccount() throws Exception {
        UpdateUserActivity update = open();
        update.findViewById(R.id.avatar_image).performClick();
        // Tapping the avatar first asks for storage read permission; granting it through a direct
        // onRequestPermissionsResult call is what starts the image picker.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(update).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(update).getNextStartedActivityForResult();
        // The picker must be started with the CHANGE_AVATAR ordinal as its request code.
        assertEquals(RequestCode.CHANGE_AVATAR.ordinal(), picker.requestCode);

        // Writes a real 40 by 40 red PNG into the cache directory so the screen has an actual
        // image file to read and upload.
        File picture = new File(update.getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's URI to the screen as the picker's result.
        Shadows.shadowOf(update).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The thumbnail URL is empty until the upload completes, and it must then point at the
        // local server.
        assertTrue(Host.await(() -> !Host.api().getUserAccount().getUser().getThumbnailUrl().isEmpty()));
        assertTrue(Host.api().getUserAccount().getUser().getThumbnailUrl().startsWith("http://127.0.0.1:8089/"));
    }

    /** As sign-up leaves it: a new account, signed in, opening the screen the way AppNavigator does. */
    private static UpdateUserActivity open() {
        // Billing is bound and the new account is registered, signed in and saved locally, and the
        // display name extra is passed as sign-up would.
        Host.bindBilling();
        Host.api().register(new RegisterRequest("new.fan@example.com", "new-pass", 1, 1));
        Host.signIn("new.fan@example.com", "new-pass");
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        UpdateUserActivity update = Host.start(UpdateUserActivity.class, new Intent(Host.app(), UpdateUserActivity.class)
                .putExtra(UpdateUserActivity.Companion.getARG_DISPLAY_NAME(), "new.fan"));
        // Both loads are asynchronous; tests look up the song field and click the first list row,
        // so open waits until both exist.
        assertTrue(Host.await(() -> field(update, "Favourite song") != null
                && ((RecyclerView) update.findViewById(R.id.mail_list)).getChildCount() > 0));
        return update;
    }

    /**
     * Returns the first TextInputLayout in the profile container whose hint matches, or null when
     * none does, so open can poll with it.
     */
    private static View field(Activity activity, String hint) {
        android.view.ViewGroup fields = activity.findViewById(R.id.profile_edit_container);
        // The null check ends the loop at once while the container has not been laid out yet.
        for (int i = 0; fields != null && i < fields.getChildCount(); i++) {
            View child = fields.getChildAt(i);
            if (child instanceof TextInputLayout && hint.contentEquals(((TextInputLayout) child).getHint())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Sets the text on the shared text_input_edittext inside the layout; awaiting a condition that
     * is already true gives queued work a turn before the caller asserts.
     */
    private static void type(View layout, String text) {
        ((TextView) layout.findViewById(R.id.text_input_edittext)).setText(text);
        Host.await(() -> true);
    }

    /**
     * Makes a GET with the stored token's headers and parses the body as a JSON object; any
     * failure is wrapped unchecked because the method is called from inside an await lambda.
     */
    private static JsonObject serverGet(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
            for (Map.Entry<String, String> h : AuthenticationToken.load(Host.app()).asMap().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
