// Stand-in for Toro 3's PlaybackInfo (im.ene.toro.media), which no registry serves.
package im.ene.toro.media;

public class PlaybackInfo {

    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /**
     * Final, with no setters and not Parcelable, unlike Toro's PlaybackInfo.
     */
    private final int resumeWindow;
    private final long resumePosition;

    public PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }

    public PlaybackInfo() {
        this(INDEX_UNSET, TIME_UNSET);
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }
}
