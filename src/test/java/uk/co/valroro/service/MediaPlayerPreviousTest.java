/*
 * Tests the player screen's previous button. The test plays Take One, skips forward to Take Two
 * and advances the main looper's clock three seconds. A first rewind must then leave Take Two in
 * place with its position back under two seconds. A second rewind, made within those two seconds,
 * must step back to Take One. The service's MediaPlayer is read by reflection so the test can wait
 * until it is actually playing.
 */
package uk.co.valroro.service;


import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.activity.MusicPlayerActivity;
import uk.co.valroro.fragment.MusicTest;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.valroro.service.MediaPlayerServiceTest.lastBroadcast;
import static uk.co.valroro.service.MediaPlayerServiceTest.play;

/**
 * The player's previous button restarts a track played for two seconds or more, else steps back
 * (the notification's previous always steps back).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerPreviousTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void previousRestartsATrackPlayedTwoSecondsElseStepsBack() {
        MusicPlayerActivity player = play();
        // The service holds its player in a private static field, and ReflectionHelpers reads it
        // without a cast.
        MediaPlayer media = ReflectionHelpers.getStaticField(MediaPlayerService.class, "mediaPlayer");
        player.findViewById(R.id.music_ffwd).performClick();
        // Take Two is prepared and playing: its position counts from here
        assertTrue(Host.await(() -> "Take Two".equals(MusicTest.title(player)) && media.isPlaying()));
        // The clock is moved three seconds, which is past the two-second threshold, so the first
        // rewind should restart the track instead of stepping back.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        player.findViewById(R.id.music_rewind).performClick();
        // A position under 2000 ms in the latest status broadcast shows the track went back to its
        // start. The default of -1 only satisfies the wait if the extra is missing.
        assertTrue(Host.await(() -> lastBroadcast().getIntExtra("currentTrackPosition", -1) < 2000));
        // The title is still Take Two, so this rewind restarted the track rather than changing it.
        assertEquals("Take Two", MusicTest.title(player));

        // The clock has not moved since the restart, so the position is under two seconds and this
        // rewind steps back to Take One.
        player.findViewById(R.id.music_rewind).performClick();
        assertTrue(Host.await(() -> "Take One".equals(MusicTest.title(player))));
    }

}
