/*
 * Parcelable holder for a single ArchiveFolder, created only from a Parcel through CREATOR; the
 * folder is written with the caller's flags and read back with ArchiveFolder's class loader.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArchiveFolderWrapper implements Parcelable {

    protected ArchiveFolder folder;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(folder, flags);
    }

    protected ArchiveFolderWrapper(Parcel in) {
        // A folder written as null reads back as null.
        this.folder = in.readParcelable(ArchiveFolder.class.getClassLoader());
    }

    public static final Creator<ArchiveFolderWrapper> CREATOR = new Creator<ArchiveFolderWrapper>() {
        @Override
        public ArchiveFolderWrapper createFromParcel(Parcel source) {
            return new ArchiveFolderWrapper(source);
        }

        @Override
        public ArchiveFolderWrapper[] newArray(int size) {
            return new ArchiveFolderWrapper[size];
        }
    };

    public ArchiveFolder getFolder() {
        return folder;
    }

}
