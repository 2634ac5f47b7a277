/*
 * Robolectric tests of the music section: its album list, an album's tracks, and
 * MusicPlayerActivity with the album as its queue, all against a LocalServer restarted for each
 * test. openMusic signs in, runs the startup screen and the main screen, then launches the music
 * section as the drawer does. row searches every RecyclerView on a screen after forcing a layout,
 * so tests poll it with Host.await until a named row appears. bindPlayer must run before a track
 * is clicked so the app binds the shared service; MusicDownloadTest reuses these static helpers.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.MusicPagerActivity;
import uk.co.valroro.activity.MusicPlayerActivity;
import uk.co.valroro.activity.MusicTrackActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.navmenu.UiSectionMusic;
import uk.co.valroro.helpers.navmenu.UiSectionMusicAlbumActivity;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.service.MediaPlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The music section's albums and tracks, and the player with the album as its queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Set by bindPlayer and read through playTakeOne by callers in other tests.
     */
    public static MediaPlayerService service;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The device's part: the player service the app binds, and a decoder that knows every track. */
    static void bindPlayer() {
        // Every data source the shadow player opens reports 150000 ms, which is 2 min 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150000, 0));
        service = Robolectric.setupService(MediaPlayerService.class);
        // Registers the service's binder, so the app's bindService call for MediaPlayerService
        // receives this instance.
        Shadows.shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), MediaPlayerService.class), service.onBind(new Intent()));
    }

    public static MusicPagerActivity openMusic() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Activity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // Clears the intents already launched, so Host.next below finds the music screen's intent.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        new UiSectionMusic("Music", false).launch(main);
        MusicPagerActivity music = Host.start(MusicPagerActivity.class, Host.next(MusicPagerActivity.class));
        // The album list loads from the server, so openMusic returns only once the album row is
        // there.
        assertTrue(Host.await(() -> row(music, "Studio Sessions") != null));
        return music;
    }

    /**
     * Every RecyclerView found is measured and laid out at exactly 1080 by 1920 so its rows exist
     * as children. The walk does not go on into a list's own children.
     */
    private static void lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            out.add(list);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row of the screen's lists whose album or track name is {@code name}. */
    public static View row(Activity activity, String name) {
        // Each laid-out row is checked for an album name and then a track name; the whole row view
        // is returned so it can be clicked. null means no row shows the name yet.
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                for (int id : new int[]{R.id.album_name, R.id.track_name}) {
                    TextView text = list.getChildAt(i).findViewById(id);
                    if (text != null && name.equals(text.getText().toString())) return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Opens Studio Sessions and plays its first track; the bound player service is {@link #service}. */
    public static MusicPlayerActivity playTakeOne() {
        MusicPagerActivity music = openMusic();
        row(music, "Studio Sessions").performClick();
        assertTrue(Host.await(() -> row(music, "Take Two") != null));
        // The player is bound after the tracks load and before the click that starts playback.
        bindPlayer();
        row(music, "Take One").performClick();
        MusicPlayerActivity player = Host.start(MusicPlayerActivity.class, Host.next(MusicPlayerActivity.class));
        assertTrue(Host.await(() -> MediaPlayerService.isPlaying));
        return player;
    }

    public static String title(Activity player) {
        return ((TextView) player.findViewById(R.id.track_title)).getText().toString();
    }

    @Test
    public void anAlbumListsItsTracks() {
        MusicPagerActivity music = openMusic();
        row(music, "Studio Sessions").performClick();
        assertTrue(Host.await(() -> row(music, "Take One") != null && row(music, "Take Two") != null));
        // Take One's details show its length as 02:30.
        assertEquals("02:30", ((TextView) row(music, "Take One").findViewById(R.id.track_details)).getText().toString());
    }

    @Test
    public void anAlbumSectionRestoredFromAParcelOpensItsTracks() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Activity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        Parcel parcel = Parcel.obtain();
        new UiSectionMusicAlbumActivity(Host.api().getMusicAlbum(102L).getAlbumData(), false).writeToParcel(parcel, 0);
        // Rewinding the parcel before reading lets createFromParcel read back the album section
        // just written.
        parcel.setDataPosition(0);
        UiSectionMusicAlbumActivity.CREATOR.createFromParcel(parcel).launch(main);
        MusicTrackActivity tracks = Host.start(MusicTrackActivity.class, Host.next(MusicTrackActivity.class));
        assertTrue(Host.await(() -> row(tracks, "Take One") != null));
    }

    @Test
    public void anAlbumOnAMusicServiceAsksWhichServiceToOpen() {
        MusicPagerActivity music = openMusic();
        assertTrue(Host.await(() -> row(music, "First Light") != null));
        row(music, "First Light").performClick();
        // A click on an album hosted on a music service shows the chooser fragment instead of a
        // track list.
        assertTrue(Host.await(() -> music.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MusicServiceChooserFragment)));
    }

    @Test
    public void aTrackPlaysWithTheAlbumAsItsQueue() {
        MusicPlayerActivity player = playTakeOne();
        assertEquals("Take One", title(player));
        assertEquals("Studio Sessions", ((TextView) player.findViewById(R.id.track_album)).getText().toString());

        player.findViewById(R.id.music_playpause).performClick();
        // Play/pause stops playback; the service's static flag reflects this.
        assertTrue(Host.await(() -> !MediaPlayerService.isPlaying));
        player.findViewById(R.id.music_ffwd).performClick();
        // Fast-forward moves to the next track in the album queue.
        assertTrue(Host.await(() -> "Take Two".equals(title(player))));
    }

}
