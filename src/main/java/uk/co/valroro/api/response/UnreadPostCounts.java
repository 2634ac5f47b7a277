/*
 * Maps string keys to unread counts so Android can pass the counts between components as a
 * Parcelable. writeToParcel writes the entry count and then each key and value. The Parcel
 * constructor reads them back in that same order into the map, so the two methods must stay in
 * step.
 */
package uk.co.valroro.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class UnreadPostCounts implements Parcelable {

    Map<String, Integer> data = new HashMap<>();

    public UnreadPostCounts() {}

    /**
     * Only zeroes keys that are already present, so an unknown key adds no entry.
     */
    public void resetCount(String key) {
        if(data.containsKey(key)) {
            data.put(key, 0);
        }
    }

    /**
     * Keeps the caller's map reference instead of copying its entries, so later changes to that
     * map show here.
     */
    public void setData(Map<String, Integer> data) {
        this.data = data;
    }

    public Map<String, Integer> getData() {
        return data;
    }

    public int size() {
        return data.size();
    }

    /**
     * Fills the default empty map entry by entry, so a key that appears twice keeps its last
     * value.
     */
    protected UnreadPostCounts(Parcel in) {
        int items = in.readInt();

        for (int i = 0; i < items; i++) {
            String key = in.readString();
            int value = in.readInt();

            data.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data.size());
        for (Map.Entry<String, Integer> e : data.entrySet()) {
            dest.writeString(e.getKey());
            // Unboxes each count, so every stored value must be non-null for this write to work.
            dest.writeInt(e.getValue());
        }
    }

    public static final Creator<UnreadPostCounts> CREATOR = new Creator<UnreadPostCounts>() {
        @Override
        public UnreadPostCounts createFromParcel(Parcel in) {
            return new UnreadPostCounts(in);
        }

        @Override
        public UnreadPostCounts[] newArray(int size) {
            return new UnreadPostCounts[size];
        }
    };
}
