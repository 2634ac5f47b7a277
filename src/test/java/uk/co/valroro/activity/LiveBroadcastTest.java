package uk.co.valroro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;


import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.BandwidthDialogFragment;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J74 going live and J75 the bandwidth test before it. The streaming SDK's native layer refuses
 * every licence, so a broadcast ends at that refusal: the stream named by the server is handed to
 * the SDK, which makes no encoder.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The artist's broadcast screen, camera and microphone allowed as the user taps Allow. */
    private static ArtistBroadcastActivity openBroadcast() {
        Host.signIn("artist@example.com", "artist-pass");
        Host.api().getConfiguration().save(Host.app());
        ArtistBroadcastActivity screen = Host.start(ArtistBroadcastActivity.class, new Intent(Host.app(), ArtistBroadcastActivity.class));
        String[] asked = Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(Shadows.shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return screen;
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void standbyRequestsTheLivestreamFromTheServer() {
        ArtistBroadcastActivity screen = openBroadcast();
        screen.findViewById(R.id.camera_standby_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.await(() -> LocalServer.held("livestreams").size() == 1));
        assertEquals("false", LocalServer.held("livestreams").get(0).getAsJsonObject().get("upload_to_archive").getAsString());
    }
}
