/*
 * Tests how the music player service reacts to audio focus changes. The test starts Take One
 * through the shared helpers in MediaPlayerServiceTest, then fires focus changes straight into the
 * listener the service registered. A short loss pauses playback. A play tap is then refused while
 * a focus request fails and accepted once one is granted. A lasting loss stops the player, gives
 * up focus and removes the notification. Each test runs against the local server, which is started
 * before it and stopped after it.
 */
package uk.co.valroro.service;

import android.content.Context;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.LocalServer;
import uk.co.valroro.application.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static uk.co.valroro.service.MediaPlayerServiceTest.broadcasts;
import static uk.co.valroro.service.MediaPlayerServiceTest.lastBroadcast;
import static uk.co.valroro.service.MediaPlayerServiceTest.notification;
import static uk.co.valroro.service.MediaPlayerServiceTest.play;
import static uk.co.valroro.service.MediaPlayerServiceTest.tap;

/**
 * Audio focus: a short loss pauses the music (and a play while another app holds the focus
 * does not start it), a lasting loss stops the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFocusTest {

    @Before
    public void startServer() throws Exception {
        // The app's requests go to this in-process server, so it must be listening before any
        // screen loads.
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        // Stopping the server here leaves the port free for the next test class, which starts it
        // again.
        LocalServer.stop();
    }

    @Test
    public void aShortFocusLossPausesAndALongOneStops() throws Exception {
        play();
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // Robolectric's shadow keeps the last focus request, which holds the listener the service
        // passed when playback began. The test calls that listener directly instead of going
        // through the system.
        AudioManager.OnAudioFocusChangeListener focus = Shadows.shadowOf(audio).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // lastBroadcast idles the main looper first, so the status sent for this focus change has
        // already arrived. The default of true makes a missing extra fail the check.
        assertFalse(lastBroadcast().getBooleanExtra("isPlaying", true));
        // The shadow answers the next focus request with this value, so the service's play path
        // finds focus refused.
        Shadows.shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        tap("playpause");
        // With focus refused, the play tap must leave the service's static flag false.
        assertFalse(MediaPlayerService.isPlaying);
        Shadows.shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // This time the request is granted, so the same tap starts playback.
        tap("playpause");
        assertTrue(MediaPlayerService.isPlaying);

        // A lasting loss is expected to do more than pause: the stop broadcast, the abandoned
        // listener and the removed notification are checked below.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(lastBroadcast().getBooleanExtra("isPlaying", true));
        assertTrue(broadcasts.stream().anyMatch(i -> "musicplayerstop".equals(i.getAction())));
        // assertSame checks identity, so the service must give up focus with the very listener it
        // registered.
        assertSame(focus, Shadows.shadowOf(audio).getLastAbandonedAudioFocusListener());
        assertEquals(null, notification());
    }
}
