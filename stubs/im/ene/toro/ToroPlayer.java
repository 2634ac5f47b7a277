// Stand-in for Toro 3's ToroPlayer (im.ene.toro), which no registry serves.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    View getPlayerView();

    PlaybackInfo getCurrentPlaybackInfo();

    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    boolean wantsToPlay();

    void onSettled(Container container);

    int getPlayerOrder();
}
