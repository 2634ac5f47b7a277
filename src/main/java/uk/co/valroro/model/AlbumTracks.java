/*
 * Parcelable bundle of an album, its MusicTracks and a selected index, with no public constructor,
 * so instances come only from a Parcel via CREATOR. Album, tracks and index are written and read
 * back in that order.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumTracks implements Parcelable {

    private final ArchiveItem album;
    private final MusicTracks tracks;
    private final int trackIndex;

    public ArchiveItem getAlbum() {
        return album;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.album, 0);
        // Unlike the album, the tracks are written with the caller's flags passed through.
        dest.writeParcelable(this.tracks, flags);
        dest.writeInt(this.trackIndex);
    }

    private AlbumTracks(Parcel in) {
        this.album = in.readParcelable(ArchiveItem.class.getClassLoader());
        this.tracks = in.readParcelable(MusicTracks.class.getClassLoader());
        this.trackIndex = in.readInt();
    }

    public static final Creator<AlbumTracks> CREATOR = new Creator<AlbumTracks>() {
        @Override
        public AlbumTracks createFromParcel(Parcel source) {
            return new AlbumTracks(source);
        }

        @Override
        public AlbumTracks[] newArray(int size) {
            return new AlbumTracks[size];
        }
    };
}
