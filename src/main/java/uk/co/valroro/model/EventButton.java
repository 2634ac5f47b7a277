/*
 * Holds one event button's title, link and two flags. It travels inside Event parcels through
 * writeTypedList and this class's CREATOR.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventButton implements Parcelable{
    /**
     * Used by Event's parcel constructor with readTypedList to rebuild the button list.
     */
    public static final Creator<EventButton> CREATOR = new Creator<EventButton>() {
        @Override
        public EventButton createFromParcel(Parcel source) {
            return new EventButton(source);
        }

        @Override
        public EventButton[] newArray(int size) {
            return new EventButton[size];
        }
    };

    private String title;
    private String url;
    private boolean premiumOnly;
    private boolean secret;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPremiumOnly() {
        return premiumOnly;
    }

    public boolean isSecret() {
        return secret;
    }


    /**
     * Reads title, url and then the two flags, matching writeToParcel's order. Any non-zero byte
     * reads as true.
     */
    protected EventButton(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.premiumOnly = in.readByte() != 0;
        this.secret = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        // Each boolean is written as a single byte, 1 or 0.
        dest.writeByte(premiumOnly ? (byte) 1 : (byte) 0);
        dest.writeByte(secret ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
