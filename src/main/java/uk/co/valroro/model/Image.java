/*
 * An image with an id and a set of versions, shown full width by delegating to those versions. It
 * is passed between components as a Parcelable. The versions object is nested in the parcel with
 * writeParcelable and read back in the same order it was written.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import uk.co.valroro.logging.DebugLog;

public class Image implements Parcelable {

    protected long id;
    protected ImageVersions versions;

    public void displayFullWidth(ImageView imageView) {
        DebugLog.logEmpty();
        // Requires versions; a null value raises NullPointerException.
        versions.displayFullWidth(imageView);
    }

    @Override
    public String toString() {
        return "PostImage{" +
                "id=" + id +
                ", versions=" + versions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.versions, flags);
    }

    public Image() {
    }

    private Image(Parcel in) {
        this.id = in.readLong();
        // readParcelable uses this class loader to find the nested type's CREATOR. id must be read
        // first to match writeToParcel.
        this.versions = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
