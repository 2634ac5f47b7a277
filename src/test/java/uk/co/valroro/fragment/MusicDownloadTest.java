/*
 * One Robolectric test of downloading tracks on a long press and playing a downloaded track,
 * reusing MusicTest's helpers to open the music section and bind the player. Robolectric's shadow
 * of the system DownloadManager records each enqueued request. The test sets request statuses
 * itself and writes the downloaded file to a request's destination. It then plays that track and
 * drags the seek bar through the listener the player registered.
 */
package uk.co.valroro.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.FileOutputStream;

import server.LocalServer;
import uk.co.valroro.activity.MusicPagerActivity;
import uk.co.valroro.activity.MusicPlayerActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.service.MediaPlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A long press on a track downloads it through the system's DownloadManager (once while it is
 * under way), and the downloaded track plays from its file, which can be sought anywhere at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void aTrackDownloadedOnALongPressPlaysFromItsFile() throws Exception {
        MusicPagerActivity music = MusicTest.openMusic();
        MusicTest.row(music, "Studio Sessions").performClick();
        assertTrue(Host.await(() -> MusicTest.row(music, "Take Two") != null));
        // The shadow records every request enqueued with the system DownloadManager.
        ShadowDownloadManager downloads = Shadows.shadowOf((DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE));
        MusicTest.row(music, "Take Two").performLongClick();
        MusicTest.row(music, "Take One").performLongClick();
        // Two long presses on two different tracks enqueue two requests.
        assertEquals(2, downloads.getRequestCount());
        // the device's DownloadManager: both are under way, then Take One arrives
        Shadows.shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_RUNNING);
        Shadows.shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_RUNNING);
        // A long press on a track whose download is still running enqueues nothing new, so the
        // count stays at 2.
        MusicTest.row(music, "Take One").performLongClick();
        assertEquals(2, downloads.getRequestCount());
        // The second request belongs to Take One, the second track long-pressed.
        assertEquals("http://127.0.0.1:8089/media/music/take-one.mp3", Shadows.shadowOf(downloads.getRequest(1)).getUri().toString());
        try (FileOutputStream file = new FileOutputStream(Shadows.shadowOf(downloads.getRequest(1)).getDestination().getPath())) {
            // 1024 zero bytes written to the request's destination stand for the finished
            // download.
            file.write(new byte[1024]);
        }
        Shadows.shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // The player is bound only after the download, so playback starts from the finished file.
        MusicTest.bindPlayer();
        MusicTest.row(music, "Take One").performClick();
        MusicPlayerActivity player = Host.start(MusicPlayerActivity.class, Host.next(MusicPlayerActivity.class));
        assertTrue(Host.await(() -> MediaPlayerService.isPlaying));
        SeekBar bar = player.findViewById(R.id.seekBar1);
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        // Progress is in milliseconds with fromUser set: 60000 ms is 60 s, which the played-time
        // label shows as 01:00 once the drag ends.
        drag.onProgressChanged(bar, 60000, true);
        drag.onStopTrackingTouch(bar);
        assertTrue(Host.await(() -> "01:00".equals(((TextView) player.findViewById(R.id.track_time_played)).getText().toString())));
    }
}
