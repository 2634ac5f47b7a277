/*
 * Holds the named renditions of one image and picks which one to load for a target height, scaled
 * by the current network bandwidth quality, then displays it through ImageVersion. getImages
 * builds a cached list sorted by ascending height, and getAspectRatio takes the shortest version's
 * ratio. getHeight turns that ratio into a full-width height using the display width, and
 * getPreferredVersion walks the sorted list for the first version tall enough. The display size is
 * cached in a static Point shared by all instances. The map travels through a Parcel as a count
 * followed by name and version pairs.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.image.ImageStyle;
import uk.co.valroro.logging.DebugLog;

public class ImageVersions implements Parcelable {
    /**
     * Keys are version names such as "portrait_h1920"; get and getPortrait_h1920 look them up
     * directly in this map.
     */
    protected Map<String, ImageVersion> versions = new LinkedTreeMap<String, ImageVersion>();
    /**
     * Lazy height-sorted cache of versions; transient so serializers skip it. It is cleared by
     * setVersions when the versions are replaced.
     */
    private transient List<ImageVersion> imageVersionList;
    /**
     * Shared by every instance and filled on first use; later calls reuse it unless getDisplaySize
     * is asked to refresh, so getDisplayWidth() keeps the first measured width until then.
     */
    private static Point size;

    public ImageVersions() {
    }

    /**
     * Uses the first entry of the height-sorted list, which is the shortest version; with no
     * versions the ratio is 1, so getHeight then equals the display width.
     */
    public float getAspectRatio() {
        final List<ImageVersion> imageVersions = getImages();
        return imageVersions.isEmpty() ? 1 : imageVersions.get(0).getAspectRatio();
    }

    public ImageVersion get(Object key) {
        return this.versions.get(key);
    }

    /**
     * Returns null when versions is null; otherwise the list is built once and reused until
     * setVersions clears it, so edits made directly to the map from getVersions are not reflected.
     * Equal heights keep map order because Collections.sort is stable.
     */
    public List<ImageVersion> getImages() {
        if (imageVersionList == null && versions != null) {
            imageVersionList = new ArrayList<ImageVersion>(versions.values());
            Collections.sort(imageVersionList, new ImageVersionHeightComparator());
        }
        return imageVersionList;
    }

    void displayThumbnail(ImageView imageView, final float heightPx) {
        ImageVersion imageVersion = getPreferredVersion(heightPx);
        if (imageVersion != null) {
            imageVersion.displayThumbnail(imageView);
        }
    }

    void display(ImageView imageView, final float heightPx) {
        ImageVersion imageVersion = getPreferredVersion(heightPx);
        if (imageVersion != null) {
            imageVersion.display(imageView);
        }
    }

    void display(ImageView imageView, final float heightPx, ImageStyle imageStyle) {
        ImageVersion imageVersion = getPreferredVersion(heightPx);
        if (imageVersion != null) {
            imageVersion.display(imageView, imageStyle);
        } else {
            DebugLog.logTag("no version found");
        }
    }

    public int displayFullWidth(ImageView imageView) {
        return displayFullWidth(imageView, false);
    }

    /**
     * With adjustsize the view gets the full display width and a height scaled from the chosen
     * version, e.g. width 1080 and a 640x480 version give 1080 / 640 * 480 = 810. The returned
     * value is getHeight, which comes from the shortest version's ratio, not from the chosen one.
     */
    public int displayFullWidth(ImageView imageView, boolean adjustsize) {
        DebugLog.logEmpty();
        ImageVersion imageVersion = getPreferredVersion(imageView.getContext());
        if (imageVersion != null) {
            if (adjustsize) {
                imageView.getLayoutParams().width = getDisplayWidth();
                imageView.getLayoutParams().height = (int) ((float) this.getDisplayWidth() / imageVersion.getWidth() * imageVersion.getHeight());
            }
            imageVersion.display(imageView);
        }
        return this.getHeight();
    }

    /**
     * The context is not used; the target height comes from getHeight.
     */
    public String getPreferredVersionUrl(Context context) {
        return getPreferredVersionUrl(getHeight());
    }

    public ImageVersion getPortrait_h1920() {
        return this.versions.get("portrait_h1920");
    }

    public ImageVersion getPreferredVersion(Context context) {
        return getPreferredVersion(getHeight());
    }

    /**
     * Height an image takes at full display width: display width 1080 and aspect ratio 1.5 give
     * 720, truncated to int.
     */
    protected int getHeight() {// FULL WIDTH IMAGES

        final float displayWidth = getDisplayWidth();
        final float aspectRatio = getAspectRatio();
        final int result = (int) (displayWidth / aspectRatio);

        DebugLog.logError(result);
        return result;
    }

    public static int getDisplayWidth() {
        getDisplaySize(DiscipleApplication.getInstance());
        return size.x;
    }

    public static int getDisplayWidth(Context context, boolean landscape) {
        getDisplaySize(context, landscape);
        return size.x;
    }

    /**
     * Passing true for nw re-queries the default display and replaces the shared cached size.
     */
    protected static void getDisplaySize(Context context, boolean nw) {
        if ((size == null) || nw) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }
    }

    private static void getDisplaySize(Context context) {
        if (size == null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }
    }

    /**
     * Divisor applied to the target size, so weaker bandwidth lowers the minimum acceptable
     * version size: 5 for POOR means a 1000 px target accepts any version at least 200 px high.
     * Any other quality, including unknown, uses 2.
     */
    private float getConnectionQualityFactor() {
        ConnectionQuality connectionQuality = ConnectionClassManager.getInstance().getCurrentBandwidthQuality();

        float downscaleFactor;

        switch (connectionQuality) {
            case POOR: {
                downscaleFactor = 5f;
                break;
            }
            case MODERATE: {
                downscaleFactor = 2f;
                break;
            }
            case GOOD: {
                downscaleFactor = 1.33f;
                break;
            }
            case EXCELLENT: {
                downscaleFactor = 1f;
                break;
            }
            default: {
                downscaleFactor = 2f;
            }
        }
        return downscaleFactor;
    }

    /**
     * For landscape targets it compares each version's height against widthPx / factor; for
     * portrait targets it compares each version's width against heightPx / factor. When the two
     * sizes are equal, or no version passes, the last and tallest version is returned. The first
     * match wins because the list is sorted by ascending height.
     */
    public ImageVersion getPreferredVersion(float widthPx, float heightPx) {
        float downscaleFactor = getConnectionQualityFactor();
        final List<ImageVersion> imageVersions = getImages();
        if (imageVersions.isEmpty()) {
            return null;
        }

        if (widthPx > heightPx) {
            float minHeight = widthPx / downscaleFactor;
            for (ImageVersion imageVersion : imageVersions) {
                if (imageVersion.getHeight() >= minHeight) {
                    return imageVersion;
                }
            }
        } else if (widthPx < heightPx) {
            float minHeight = heightPx / downscaleFactor;
            for (ImageVersion imageVersion : imageVersions) {
                if (imageVersion.getWidth() >= minHeight) {
                    return imageVersion;
                }
            }
        }
        return imageVersions.get(imageVersions.size() - 1);
    }

    /**
     * A height of 0 is replaced by the full-width height from getHeight. Example: target 1000 with
     * MODERATE (factor 2) gives minHeight 500; with versions 320, 640 and 1280 high the loop
     * returns the 640 one, and if none reached 500 the tallest would be returned. Returns null
     * only when there are no versions.
     */
    public ImageVersion getPreferredVersion(float heightPx) {
        if (heightPx == 0) {
            heightPx = getHeight();
        }
        float downscaleFactor = getConnectionQualityFactor();
        float minHeight = heightPx / downscaleFactor;
        final List<ImageVersion> imageVersions = getImages();
        if (imageVersions.isEmpty()) {
            return null;
        }
        for (ImageVersion imageVersion : imageVersions) {
            if (imageVersion.getHeight() >= minHeight) {
                DebugLog.logTriple(heightPx, minHeight, imageVersion.getHeight());
                return imageVersion;
            }
        }
        return imageVersions.get(imageVersions.size() - 1);
    }

    public String getPreferredVersionUrl(float heightPx) {
        final ImageVersion preferredVersion = getPreferredVersion(heightPx);
        return preferredVersion == null ? null : preferredVersion.getUrl();
    }

    /**
     * Clearing the cached list makes the next getImages sort the new map.
     */
    public void setVersions(Map<String, ImageVersion> versions) {
        this.versions = versions;
        this.imageVersionList = null;
    }

    public Map<String, ImageVersion> getVersions() {
        return versions;
    }

    @Override
    public String toString() {
        return "ImageVersions{" +
                "versions=" + versions +
                ", imageVersionList=" + imageVersionList +
                '}';
    }

    /**
     * Orders by ascending height only; width and name are ignored.
     */
    private static class ImageVersionHeightComparator implements Comparator<ImageVersion> {
        @Override
        public int compare(ImageVersion lhs, ImageVersion rhs) {
            return ImageVersionHeightComparator.compareTo(lhs, rhs);
        }

        private static int compareTo(ImageVersion lhs, ImageVersion rhs) {
            int lhsH = lhs.getHeight();
            int rhsH = rhs.getHeight();
            return lhsH < rhsH ? -1
                    : lhsH == rhsH ? 0
                    : 1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        writeMapToParcel(parcel, this.versions, i);
    }

    /**
     * Reads back what writeMapToParcel wrote: a count, then that many name and parcelable pairs.
     * The result is a HashMap, so entry order is not kept, though getImages sorts by height
     * anyway.
     */
    public static Map<String, ? extends Parcelable> readMapFromParcel(Parcel parcel) {
        Map<String, Parcelable> versions = new HashMap<String, Parcelable>();
        int size = parcel.readInt();
        String versionName;
        ImageVersion imageVersion;
        for (int index = 0; index < size; index++) {
            versionName = parcel.readString();
            imageVersion = parcel.readParcelable(ImageVersion.class.getClassLoader());
            versions.put(versionName, imageVersion);
        }
        return versions;
    }

    /**
     * writeParcelable stores each value's class name, which readParcelable needs, together with
     * the ImageVersion class loader, to rebuild it.
     */
    public static void writeMapToParcel(Parcel parcel, Map<String, ? extends Parcelable> versions, int i) {
        parcel.writeInt(versions.size());
        for (Map.Entry<String, ? extends Parcelable> version : versions.entrySet()) {
            parcel.writeString(version.getKey());
            parcel.writeParcelable(version.getValue(), i);
        }
    }

    public static final Creator<ImageVersions> CREATOR = new Creator<ImageVersions>() {
        @Override
        public ImageVersions createFromParcel(Parcel in) {
            return new ImageVersions(in);
        }

        @Override
        public ImageVersions[] newArray(int size) {
            return new ImageVersions[size];
        }
    };

    /**
     * Unchecked cast: the map holds whatever parcelables were written, and writeToParcel writes
     * the ImageVersion values of this map.
     */
    private ImageVersions(Parcel in) {
        this.versions = (Map<String, ImageVersion>) readMapFromParcel(in);
    }

    public ImageVersions(Map<String, ImageVersion> versions) {
        this.versions = versions;
    }
}
