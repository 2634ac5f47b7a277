// Stand-in for Toro 3's SimpleExoPlayerViewHelper (im.ene.toro.exoplayer), which no registry serves: it gives
// the player's SimpleExoPlayerView a (stand-in) SimpleExoPlayer for the media and drives it.
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class SimpleExoPlayerViewHelper {

    private final ToroPlayer player;
    private final Uri mediaUri;
    private SimpleExoPlayer exoPlayer;

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri mediaUri) {
        this.player = player;
        this.mediaUri = mediaUri;
    }

    public void initialize(PlaybackInfo playbackInfo) {
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer();
            exoPlayer.prepare(mediaUri);
            View view = player.getPlayerView();
            if (view instanceof SimpleExoPlayerView) {
                ((SimpleExoPlayerView) view).setPlayer(exoPlayer);
            }
        }
        if (playbackInfo != null && playbackInfo.getResumePosition() != PlaybackInfo.TIME_UNSET) {
            exoPlayer.seekTo(playbackInfo.getResumePosition());
        }
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        if (exoPlayer == null) {
            return new PlaybackInfo();
        }
        // Fixes the window index at 0, while Toro's helper reads the player's current window
        // index.
        return new PlaybackInfo(0, exoPlayer.getCurrentPosition());
    }

    public void play() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public void release() {
        if (exoPlayer != null) {
            View view = player.getPlayerView();
            if (view instanceof SimpleExoPlayerView) {
                ((SimpleExoPlayerView) view).setPlayer(null);
            }
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
