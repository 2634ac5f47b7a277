/*
 * Tests the music service as it is driven from its notification and from a headset key. The class
 * also holds static helpers that the focus and previous tests import. play starts Take One and
 * records the player's local broadcasts. lastBroadcast and notification read what the service has
 * sent and shown. tap fires a notification button's PendingIntent and hands the intent that
 * Android would start straight to the service's onStartCommand. Two private helpers use reflection
 * to read the service's private MediaPlayer and the album shown by its RemoteControlClient.
 */
package uk.co.valroro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.MusicPlayerActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.MusicTest;
import uk.co.valroro.media.MediaPlayerHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The music player service driven from its notification, by audio focus changes, and the
 * status it broadcasts, while the player screen plays the album Studio Sessions.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /**
     * This is static so the other test classes can read it through imports. The receiver
     * registered in play appends to it, and lastBroadcast and the stream checks read it.
     */
    static final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Plays Take One of Studio Sessions and keeps the player's status broadcasts in {@link #broadcasts}. */
    static MusicPlayerActivity play() {
        // MusicTest starts the player screen on Take One. The receiver below is registered only
        // after that returns.
        MusicPlayerActivity player = MusicTest.playTakeOne();
        // The filter carries both actions: the stop broadcast and the periodic status update that
        // has the isPlaying, trackTitle and currentTrackPosition extras.
        IntentFilter filter = new IntentFilter("musicplayerstop");
        filter.addAction("music-player-status-update");
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        return player;
    }

    static Intent lastBroadcast() {
        // Local broadcasts are delivered through the main looper, so idling it first makes the
        // list current.
        ShadowLooper.idleMainLooper();
        // This throws IndexOutOfBoundsException if nothing has been recorded yet, so callers must
        // have called play first.
        return broadcasts.get(broadcasts.size() - 1);
    }

    static Notification notification() {
        // The shadow NotificationManager lists what is currently posted. Once the service cancels
        // its notification, the list is empty.
        List<Notification> shown = Shadows.shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The method returns null when nothing is shown, which is what the close and focus-loss
        // checks assert. Otherwise it returns the first notification.
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Whether the service's MediaPlayer is playing, which the service keeps in a private static field. */
    private static boolean trackPlays() {
        try {
            java.lang.reflect.Field field = MediaPlayerService.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            android.media.MediaPlayer mediaPlayer = (android.media.MediaPlayer) field.get(null);
            // The method returns false while the field is still null, which happens before the
            // service has created its player.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The album the lock-screen controls show, from the service's RemoteControlClient. */
    private static String remoteAlbum() {
        try {
            java.lang.reflect.Field client = MediaPlayerService.class.getDeclaredField("remoteClient");
            client.setAccessible(true);
            // RemoteControlClient keeps its metadata in the private field mMetadata, a Bundle
            // keyed by the decimal string of each METADATA_KEY value.
            java.lang.reflect.Field metadata = android.media.RemoteControlClient.class.getDeclaredField("mMetadata");
            metadata.setAccessible(true);
            // MusicTest.service is the running service instance. Its remoteClient is read first,
            // then that client's metadata bundle.
            return ((android.os.Bundle) metadata.get(client.get(MusicTest.service))).getString(String.valueOf(android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String buttons() {
        StringBuilder names = new StringBuilder();
        // The action titles are joined with single spaces in order, so the first track gives
        // "playpause next".
        for (Notification.Action a : notification().actions) names.append(a.title).append(' ');
        return names.toString().trim();
    }

    /** Taps a notification button (or swipes it away: "close"); Android starts the service with the PendingIntent's intent. */
    static void tap(String name) throws Exception {
        while (Shadows.shadowOf(Host.app()).getNextStartedService() != null) ;
        // Swiping the notification away is modelled by sending its deleteIntent.
        if ("close".equals(name)) notification().deleteIntent.send();
        // Every action whose title matches the name has its PendingIntent sent. Under Robolectric
        // this queues the started-service intent instead of running it.
        for (Notification.Action a : notification().actions) if (name.equals(a.title.toString())) a.actionIntent.send();
        // The test calls onStartCommand itself with the queued intent, flags 0 and start id 1,
        // since nothing delivers it to the service otherwise.
        MusicTest.service.onStartCommand(Shadows.shadowOf(Host.app()).getNextStartedService(), 0, 1);
    }

    @Test
    public void theNotificationStepsThroughTheAlbumPausesAndCloses() throws Exception {
        MusicPlayerActivity player = play();
        // The notification title is the track number, a full stop and a space, then the track's
        // title.
        assertEquals("1. Take One", notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Host.await(() -> "Studio Sessions".equals(remoteAlbum())));
        // On the first track the notification offers no previous button.
        assertEquals("playpause next", buttons());

        tap("next");
        assertTrue(Host.await(() -> "Take Two".equals(MusicTest.title(player))));
        // On Take Two the buttons change to previous and playpause, with no next.
        assertEquals("previous playpause", buttons());
        tap("previous");
        assertTrue(Host.await(() -> "Take One".equals(MusicTest.title(player))));
        // the flag stays set while the track loads; the pause below needs the track itself playing
        assertTrue(Host.await(MediaPlayerServiceTest::trackPlays));

        tap("playpause");
        // A pause from the notification must be reported as not playing in the latest status,
        // which still names Take One.
        assertFalse(lastBroadcast().getBooleanExtra("isPlaying", true));
        assertEquals("Take One", lastBroadcast().getStringExtra("trackTitle"));
        tap("close");
        // Closing from the notification must send the stop broadcast and remove the notification.
        assertTrue(broadcasts.stream().anyMatch(i -> "musicplayerstop".equals(i.getAction())));
        assertEquals(null, notification());
    }

    @Test
    public void aHeadsetKeyBeforeThePlayerWasOpenedIsPassedOver() {
        // Clearing the holder's player makes the headset key arrive as though the player screen
        // had never been opened.
        MediaPlayerHolder.player = null;
        // The broadcast is limited to the app's own package, so only the app's media button
        // receiver can get it.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(Host.app().getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        // Idling the main looper delivers the broadcast before the check.
        ShadowLooper.idleMainLooper();
        // No notification appearing shows the key was passed over and the service was not started.
        assertEquals(null, notification());
    }
}
