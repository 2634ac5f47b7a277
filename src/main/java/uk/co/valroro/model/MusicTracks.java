/*
 * Holds a list of ArchiveItem tracks and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel stores the list as one typed list, and CREATOR rebuilds it through the
 * private constructor, which reads that same typed list back into the empty field.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicTracks extends ModelList<ArchiveItem> implements Parcelable {
    private final List<ArchiveItem> tracks = new ArrayList<>();

    public MusicTracks() {
    }

    /**
     * Reads into the list that already exists, so the field can stay final; the read must match
     * the typed-list write in writeToParcel.
     */
    private MusicTracks(Parcel source) {
        source.readTypedList(tracks, ArchiveItem.CREATOR);
    }

    @Override
    public List<ArchiveItem> getList() {
        // Callers get the backing list, which the base class changes directly.
        return tracks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tracks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MusicTracks> CREATOR = new Parcelable.Creator<MusicTracks>() {
        @Override
        public MusicTracks createFromParcel(Parcel source) {
            return new MusicTracks(source);
        }

        @Override
        public MusicTracks[] newArray(int size) {
            return new MusicTracks[size];
        }
    };
}
