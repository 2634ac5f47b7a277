package net.lanvarel.nanoStream.streamer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A videoresolution object, containing width
 * and height values in Pixels. If created with default values, width and height
 * will be set to zero ( 0x0, equivalent to auto-detection for current available encoding).
 */
public class Resolution implements Parcelable {
    public int w;
    public int h;

    /**
     * The order must match writeToParcel: one int array holding width then height. An array of
     * another length breaks readIntArray.
     */
    private Resolution(Parcel in) {
        super();
        int[] dimensions = new int[2];
        in.readIntArray(dimensions);
        w = dimensions[0];
        h = dimensions[1];
    }

    /**
     * creates a new resolution object
     *
     * @param width of the new resolution
     * @param height of the new resolution
     */
    public Resolution(int width, int height) {
        w = width;
        h = height;
    }

    /**
     * creates a new resolution object with default values (0x0)
     */
    public Resolution() {
        // 0x0 means auto-detect the resolution for the current encoding, per the class doc.
        w = 0;
        h = 0;
    }

    /**
     * gets the width of this resolution
     * @return the width of this resolution
     */
    public int getWidth() {
        return w;
    }

    /**
     * gets the height of this resolution
     * @return the height of this resolution
     */
    public int getHeight() {
        return h;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An object creator for the Resolutions class
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Resolution createFromParcel(Parcel in) {
            return new Resolution(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new Resolution[size];
        }
    };

    /**
     * Flatten this object in to a Parcel.
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one int array so the parcel constructor can read it back with readIntArray.
        dest.writeIntArray(new int[] {w, h});
    }

    @Override
    public String toString() {
        return w + "x" + h;
    }
}
