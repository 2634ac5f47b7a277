/*
 * Mutable post settings, namely target wall, subscriber-only and push notify flags and media type,
 * that CreatePostRequest reads when building its body. They are parcelable so they can travel
 * between Android components; writeToParcel and the private constructor must keep the same order
 * of subscriber byte, notify byte, then wall.
 */
package uk.co.valroro.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.valroro.application.analytics.PostAnalytics;

public class PostRequestOptions implements Parcelable {
    private boolean subscriberOnly;
    private boolean notify;
    private String wall;
    private PostAnalytics.PostType mediaType;


    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel; newArray
     * supplies typed arrays of the given size.
     */
    public static final Parcelable.Creator<PostRequestOptions> CREATOR = new Parcelable.Creator<PostRequestOptions>() {
        @Override
        public PostRequestOptions createFromParcel(Parcel source) {
            return new PostRequestOptions(source);
        }

        @Override
        public PostRequestOptions[] newArray(int i) {
            return new PostRequestOptions[i];
        }
    };

    public PostRequestOptions(String wall, boolean subscriberOnly, boolean notify, PostAnalytics.PostType mediaType) {
        this.wall = wall;
        this.subscriberOnly = subscriberOnly;
        this.notify = notify;
        this.mediaType = mediaType;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any nonzero byte means true.
     */
    private PostRequestOptions(Parcel in) {
        subscriberOnly = in.readByte() != 0;
        notify = in.readByte() != 0;
        wall = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, the form the parcel constructor reads back.
        dest.writeByte((byte)(subscriberOnly ? 1 : 0));
        dest.writeByte((byte)(notify ? 1 : 0));
        dest.writeString(wall);
    }

    public PostAnalytics.PostType getMediaType() {
        return mediaType;
    }

    public void setMediaType(PostAnalytics.PostType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return "PostOptions. Wall: " + wall
               + ", subscriberOnly: " + subscriberOnly + ", sendPush: " + notify;
    }

    public boolean isSubscriberOnly() {
        return subscriberOnly;
    }

    public void setSubscriberOnly(boolean subscriberOnly) {
        this.subscriberOnly = subscriberOnly;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public String getWall() {
        return wall;
    }

    public void setWall(String wall) {
        this.wall = wall;
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened, so the content flags are zero.
        return 0;
    }
}
