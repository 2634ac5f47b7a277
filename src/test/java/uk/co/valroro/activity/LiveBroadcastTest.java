package uk.co.valroro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.BandwidthDialogFragment;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Going live and the bandwidth test before it. The streaming SDK's native layer refuses
 * every licence, so a broadcast ends at that refusal, which the broadcast wrapper logs: the stream
 * named by the server is handed to the SDK, which makes no encoder and sends no event.
 * The test ingest host that the bandwidth dialog names is pointed at this machine by the JVM's
 * hosts-file setting.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    static {
        System.setProperty("jdk.net.hosts.file", "src/test/resources/ingest-hosts");
    }

    private static final String REFUSAL = "License check failed - License invalid";

    private ServerSocket ingest;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
    }

    @After
    public void stopServer() throws IOException {
        LocalServer.stop();
        if (ingest != null) ingest.close();
    }

    /** The artist's broadcast screen, camera and microphone allowed as the user taps Allow. */
    private static ArtistBroadcastActivity openBroadcast() {
        Host.signIn("artist@example.com", "artist-pass");
        Host.api().getConfiguration().save(Host.app());
        ArtistBroadcastActivity screen = Host.start(ArtistBroadcastActivity.class, new Intent(Host.app(), ArtistBroadcastActivity.class));
        String[] asked = Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(Shadows.shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** Taps a button of the dialog on top and lets the main thread run for the given time. */
    private static void answer(int button, long millis) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The bandwidth dialog's view, once the screen has shown it (the main thread running meanwhile). */
    private static View bandwidthDialog(ArtistBroadcastActivity screen) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            BandwidthDialogFragment dialog = (BandwidthDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bandwidth");
            if (dialog != null && dialog.getView() != null) return dialog.getView();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("no bandwidth dialog");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean refused() {
        return ShadowLog.getLogsForTag("Papertrail").stream().anyMatch(item -> REFUSAL.equals(item.msg));
    }

    /** The test ingest: takes whatever the pretest sends. */
    private void startIngest() throws IOException {
        ingest = new ServerSocket(80, 5, InetAddress.getByName("127.0.0.1"));
        Thread sink = new Thread(() -> {
            while (!ingest.isClosed()) {
                try (Socket client = ingest.accept()) {
                    client.getInputStream().transferTo(OutputStream.nullOutputStream());
                } catch (IOException e) {
                    return;
                }
            }
        });
        sink.setDaemon(true);
        sink.start();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void goingLiveEndsAtTheLicenceRefusalAndStoppingReportsTheStream() {
        ArtistBroadcastActivity screen = openBroadcast();
        screen.findViewById(R.id.camera_standby_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE, 0);
        assertTrue(Host.await(() -> LocalServer.held("livestreams").size() == 1));
        // the screen holds the livestream going live publishes to: standby is announced
        assertTrue(Host.await(() -> ShadowLog.getLogsForTag("Papertrail").stream().anyMatch(i -> "pn-c-message=\"PreparingStream\"".equals(i.msg))));
        assertTrue(LocalServer.held("livestreams").get(0).getAsJsonObject().get("push_enabled").getAsBoolean());
        assertFalse(screen.findViewById(R.id.camera_live_button).isEnabled());

        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(screen.findViewById(R.id.camera_live_button).isEnabled());
        screen.findViewById(R.id.camera_live_button).performClick();
        ShadowLooper.idleMainLooper();
        // The live indicator blinks for as long as the broadcast lasts: frames run only as time passes.
        ShadowChoreographer.setPaused(true);
        answer(DialogInterface.BUTTON_POSITIVE, 2000);
        assertTrue(refused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_stop_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.glowing_live_indicator).getVisibility());
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.nano_stats));

        screen.findViewById(R.id.camera_stop_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        answer(DialogInterface.BUTTON_POSITIVE, 100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_standby_button).getVisibility());
        answer(DialogInterface.BUTTON_POSITIVE, 100);
        assertTrue(Host.await(() -> LocalServer.held("livestreams").get(0).getAsJsonObject().get("upload_to_archive").getAsBoolean()));
    }

    @Test
    public void offlineTheScreenRefusesStandby() {
        ArtistBroadcastActivity screen = openBroadcast();
        ConnectivityManager connectivity = Host.app().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        screen.findViewById(R.id.camera_standby_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(screen.getWindow().getDecorView(), screen.getString(R.string.standby_error_offline)));
        assertEquals(0, LocalServer.held("livestreams").size());
    }

    @Test
    public void bandwidthTestStreamsToTheTestIngestAndEndsAtTheLicenceRefusal() throws Exception {
        startIngest();
        ArtistBroadcastActivity screen = openBroadcast();
        View dialog = bandwidthDialog(screen);
        assertEquals("Please wait.", text(dialog, R.id.testing_connection_status2));
        // The pretest passes, then the test stream is published 3 s later and judged after 6 s.
        assertTrue(Host.await(() -> ShadowLog.getLogsForTag("Papertrail").stream().anyMatch(i -> i.msg.startsWith("pretest succeeded"))));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(refused());
        assertEquals(6, ((ProgressBar) dialog.findViewById(R.id.bandwidth_progress)).getProgress());
        assertEquals(screen.getString(R.string.bandwidth_poor1), text(dialog, R.id.testing_connection_status));
        assertEquals(screen.getString(R.string.bandwidth_poor2conntest), text(dialog, R.id.testing_connection_status2));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.retest_button).getVisibility());
    }

    @Test
    public void unreachableIngestFailsThePretestAndRetestAndCancelWork() throws Exception {
        ArtistBroadcastActivity screen = openBroadcast();
        View dialog = bandwidthDialog(screen);
        assertTrue(Host.await(() -> dialog.findViewById(R.id.retest_button).getVisibility() == View.VISIBLE));
        assertEquals(screen.getString(R.string.bandwidth_poor1), text(dialog, R.id.testing_connection_status));
        assertFalse(refused());

        dialog.findViewById(R.id.retest_button).performClick();
        assertEquals("Please wait.", text(dialog, R.id.testing_connection_status2));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        assertTrue(Host.await(() -> dialog.findViewById(R.id.cancel_button).getVisibility() == View.VISIBLE));

        dialog.findViewById(R.id.cancel_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flipFillsTheScreenWithThePreviewAndFlippingBackRestoresIt() {
        ArtistBroadcastActivity screen = openBroadcast();
        View preview = screen.findViewById(R.id.broadcast_surface);
        ViewGroup.LayoutParams own = preview.getLayoutParams();
        screen.findViewById(R.id.live_preview).performClick();
        assertNotSame(own, preview.getLayoutParams());
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.live_preview).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(own, preview.getLayoutParams());
    }

    @Test
    public void connectionQualityThresholds() {
        ArtistBroadcastActivity screen = openBroadcast();
        assertEquals(ArtistBroadcastActivity.ConnectionQuality.POOR, screen.connectionQualityFor(127));
        assertEquals(ArtistBroadcastActivity.ConnectionQuality.AVERAGE, screen.connectionQualityFor(128));
        assertEquals(ArtistBroadcastActivity.ConnectionQuality.AVERAGE, screen.connectionQualityFor(255));
        assertEquals(ArtistBroadcastActivity.ConnectionQuality.GOOD, screen.connectionQualityFor(256));
    }

}
