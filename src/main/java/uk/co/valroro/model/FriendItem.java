/*
 * Every method forwards to the wrapped Participant. A FriendItem holds no state of its own beyond
 * it, and its parcel carries only that participant.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * One friendship, delegating id, name and image to the friend. Equality uses the friend's id.
 * Parcelable so that a chosen set of friends survives in saved instance state.
 */
public class FriendItem implements Displayable, WithDisplayName, WithId, Parcelable {

    private Participant user;

    /**
     * user must not be null: getId, getDisplayName and display dereference it without a check.
     */
    public FriendItem(Participant user) {
        this.user = user;
    }

    @Override
    public long getId() {
        return user.getId();
    }

    @Override
    public CharSequence getDisplayName() {
        return user.getDisplayName();
    }

    @Override
    public void display(ImageView imageView) {
        user.display(imageView);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a FriendItem.
        if (o == null || getClass() != o.getClass()) return false;
        return getId() == ((FriendItem) o).getId();
    }

    @Override
    public int hashCode() {
        long id = getId();
        // Folds the 64-bit id into an int the same way as Long.hashCode, so items that are equal
        // by id share a hash; for example, id 5 gives 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
    }

    private FriendItem(Parcel in) {
        this.user = in.readParcelable(Participant.class.getClassLoader());
    }

    public static final Parcelable.Creator<FriendItem> CREATOR = new Parcelable.Creator<FriendItem>() {
        @Override
        public FriendItem createFromParcel(Parcel source) {
            return new FriendItem(source);
        }

        @Override
        public FriendItem[] newArray(int size) {
            return new FriendItem[size];
        }
    };
}
