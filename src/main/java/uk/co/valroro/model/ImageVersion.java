/*
 * One stored rendition of an image: its URLs, format strings and pixel size. It can pass them to
 * ImageStyle.showImage for display and carry them through an Android Parcel. getUrl picks the URL
 * to show, preferring the thumbnail URL and falling back to the base URL, and both display
 * overloads go through it. displayThumbnail uses only the thumbnail URL. Instances are built
 * either from a thumbnail URL alone or field by field from a parcel.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import uk.co.valroro.image.ImageStyle;
import uk.co.valroro.logging.DebugLog;

public class ImageVersion implements Parcelable {
    protected String baseUrl;
    protected String thumbnailUrl;
    protected String extension;
    protected String mimeType;
    protected int width;
    protected int height;

    /**
     * Only the thumbnail URL is set here; width and height stay 0, so getAspectRatio on such an
     * instance divides 0 by 0 and yields NaN.
     */
    public ImageVersion(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Float division, so a zero height gives Infinity (or NaN when width is also 0) instead of
     * throwing; a 1920 by 1080 version gives about 1.78.
     */
    public float getAspectRatio() {
        final float aspectRatio = width / (float) height;
        DebugLog.logError(aspectRatio);
        return aspectRatio;
    }

    /**
     * A null or empty thumbnail URL falls back to baseUrl, which may itself be null.
     */
    public String getUrl() {
        return !TextUtils.isEmpty(this.thumbnailUrl) ? this.thumbnailUrl : this.baseUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    void display(ImageView imageView) {
        display(imageView, ImageStyle.PLAIN);
    }

    /**
     * Does nothing when there is no thumbnail URL, whereas display falls back to baseUrl through
     * getUrl.
     */
    void displayThumbnail(ImageView imageView) {
        DebugLog.logError(height);
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            ImageStyle.showImage(thumbnailUrl, imageView, ImageStyle.PLAIN);
        }
    }

    void display(ImageView imageView, ImageStyle imageStyle) {
        DebugLog.logError(height);
        ImageStyle.showImage(getUrl(), imageView, imageStyle);
    }

    @Override
    public String toString() {
        return "ImageVersion{" +
                "baseUrl='" + baseUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", extension='" + extension + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The private parcel constructor reads these six values back in exactly this order, so any
        // field added here must be read there at the same position.
        parcel.writeString(this.baseUrl);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.extension);
        parcel.writeString(this.mimeType);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

    public static final Creator<ImageVersion> CREATOR = new Creator<ImageVersion>() {
        @Override
        public ImageVersion createFromParcel(Parcel in) {
            return new ImageVersion(in);
        }

        @Override
        public ImageVersion[] newArray(int size) {
            return new ImageVersion[size];
        }
    };

    private ImageVersion(Parcel in) {
        baseUrl = in.readString();
        thumbnailUrl = in.readString();
        extension = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
    }
}
