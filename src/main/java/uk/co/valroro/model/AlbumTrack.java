/*
 * Represents one track within an album's list of archive items, carrying the album, the full list,
 * the position and metadata. Iterating yields a new AlbumTrack for each position from this one to
 * the end of the list, which toPlaylist collects; play feeds a MediaPlayer from the downloaded
 * file when present, otherwise from the track URL. Instances travel through Android Parcels,
 * written in one fixed order that the parcel constructor reads back identically.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.valroro.logging.DebugLog;

public class AlbumTrack implements Parcelable, Iterable<AlbumTrack>, WithId {
    private final ArchiveItem album;
    private List<ArchiveItem> albumTracks = new ArrayList<>();
    private final int trackIndex;
    private final ArchiveItem track;
    private final Metadata meta;
    public String alternativeImageUrl;

    /**
     * trackIndex must be a valid index into albumTracks, since the track is fetched from the list
     * here; the list is kept by reference, not copied.
     */
    public AlbumTrack(ArchiveItem album, List<ArchiveItem> albumTracks, int trackIndex, Metadata meta) {
        this.album = album;
        this.albumTracks = albumTracks;
        this.trackIndex = trackIndex;
        this.track = albumTracks.get(trackIndex);
        this.meta = meta;
    }

    public ArchiveItem getAlbum() {
        return album;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public String getFileUrl() {
        return track.getFileUrl();
    }

    public Metadata getMeta() {
        return meta;
    }

    @Override
    public long getId() {
        // A null track, possible after reading from a Parcel, gives id 0 here and a null name
        // below.
        return track == null ? 0 : track.getId();
    }

    public String getName() {
        return track == null ? null : track.getName();
    }

    public File getDownloadedFile(Context context) {
        return track.getDownloadFile(context);
    }

    public boolean isDownloaded(Context context) {
        return track.isDownloaded(context);
    }

    public void play(Context context, MediaPlayer player) throws IOException {
        // Only sets the data source; the player must be idle, and preparing and starting are left
        // to the caller.
        if (isDownloaded(context)) {
            DebugLog.logTag("Playing Downloaded");
            // The stream is closed once setDataSource returns; the player keeps its own descriptor.
            FileInputStream fis = new FileInputStream(getDownloadedFile(context));
            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
        } else {
            DebugLog.logTag("Playing Remote");
            player.setDataSource(getFileUrl());
        }
    }

    /**
     * Starts at this track, not the album's first, e.g. trackIndex 2 of five items gives three
     * entries for positions 2, 3 and 4.
     */
    public List<AlbumTrack> toPlaylist() {
        List<AlbumTrack> tracks = new ArrayList<>();
        for (AlbumTrack t : this) {
            tracks.add(t);
        }
        return tracks;
    }

    // make it Iterable<AlbumTrack>
    @Override
    public Iterator<AlbumTrack> iterator() {
        return new Iterator<AlbumTrack>() {
            // Each iterator starts at trackIndex and reads the shared albumTracks list, so changes
            // to that list affect hasNext.
            private int iteratorIndex = trackIndex;
            @Override
            public boolean hasNext() {
                return iteratorIndex < albumTracks.size();
            }

            @Override
            public AlbumTrack next() {
                // next does not check hasNext; past the end the constructor's list lookup throws
                // IndexOutOfBoundsException.
                AlbumTrack result = new AlbumTrack(album, albumTracks, iteratorIndex, meta);
                iteratorIndex++;
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public String toString() {
        return "AlbumTrack{" +
                "album=" + album +
                ", track=" + track +
                ", trackIndex=" + trackIndex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the parcel constructor read for read; adding a field
        // means changing both.
        dest.writeParcelable(this.album, 0);
        dest.writeTypedList(albumTracks);
        dest.writeInt(this.trackIndex);
        dest.writeParcelable(this.track, 0);
        dest.writeParcelable(this.meta, 0);
        dest.writeString(this.alternativeImageUrl);
        dest.writeByte(this.alternativeInfo ? (byte) 1 : (byte) 0);
    }

    private AlbumTrack(Parcel in) {
        this.album = in.readParcelable(ArchiveItem.class.getClassLoader());
        // Reads into the list created by the field initializer, so albumTracks is not null here
        // even though this constructor does not assign it.
        in.readTypedList(albumTracks, ArchiveItem.CREATOR);
        this.trackIndex = in.readInt();
        this.track = in.readParcelable(ArchiveItem.class.getClassLoader());
        this.meta = in.readParcelable(Metadata.class.getClassLoader());
        this.alternativeImageUrl = in.readString();
        // The flag travels as one byte, non-zero meaning true.
        this.alternativeInfo = in.readByte() != 0;
    }

    public static final Creator<AlbumTrack> CREATOR = new Creator<AlbumTrack>() {
        @Override
        public AlbumTrack createFromParcel(Parcel source) {
            return new AlbumTrack(source);
        }

        @Override
        public AlbumTrack[] newArray(int size) {
            return new AlbumTrack[size];
        }
    };
    /**
     * Written and read as a byte in the Parcel, right after alternativeImageUrl.
     */
    public boolean alternativeInfo;
}
