package uk.co.valroro.media;

import uk.co.valroro.service.MediaPlayerService;

/**
 * The music player service once a screen has bound it, shared by the player screens, the
 * notification and the media buttons.
 */
public class MediaPlayerHolder {

    public static MediaPlayerService player;

    /**
     * Set while the player already holds the tracks being shown, so they are not loaded again.
     */
    public static boolean playerReady;

    /**
     * Stops the music before another player (a video) takes over.
     */
    public static void releasePlayer() {
        if (player != null) {
            player.stopPlayback();
        }
        playerReady = false;
    }
}
