/*
 * Lists track kinds, each carrying a fixed integer code from 0 to 3 that value() returns.
 */
package net.lanvarel.nanoStream.streamer;

public enum TrackType {
    TRACK_UNDEF(0),
    TRACK_AUDIO(1),
    TRACK_VIDEO(2),
    TRACK_DATA(3);

    private int code;

    TrackType(int code) {
        this.code = code;
    }

    public final int value() {
        return this.code;
    }
}
