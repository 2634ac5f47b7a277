/*
 * Holds another user's profile, counts and flags, plus their relationship to the signed-in user,
 * which befriend can change in place. isSelf and getDisplayNameUsingSelf both depend on that
 * relationship being SELF. display draws the avatar rounded and does nothing when there is no
 * avatar. In parcel form the relationship is stored by ordinal and the four flags as one boolean
 * array. The Parcel constructor reverses both, in the same order.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.List;

/**
 * Another user as seen by the signed-in user, with the relationship between the two. Equality
 * and hash use only the id, like User. Parcelable, as FriendItem carries one in saved state.
 */
public class Participant implements Displayable, WithDisplayName, WithId, Parcelable {

    /**
     * Shown instead of the stored name by getDisplayNameUsingSelf when the relationship is SELF.
     */
    private static final String SELF_DISPLAY_NAME = "You";

    protected long id;
    protected String displayName;
    protected PostImage avatar;
    protected Relationship relationship;
    protected boolean acceptsFriendRequests;
    protected boolean followed;
    protected boolean followable;
    protected boolean verified;
    protected List<CustomValue> customUserValues;
    protected int friendsCount;
    protected int postsCount;

    public Participant(long id, String displayName, PostImage avatar, Relationship relationship,
                       boolean acceptsFriendRequests, boolean followed, boolean followable,
                       boolean verified, List<CustomValue> customUserValues, int friendsCount,
                       int postsCount) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
        this.relationship = relationship;
        this.acceptsFriendRequests = acceptsFriendRequests;
        this.followed = followed;
        this.followable = followable;
        this.verified = verified;
        this.customUserValues = customUserValues;
        this.friendsCount = friendsCount;
        this.postsCount = postsCount;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public CharSequence getDisplayName() {
        return displayName;
    }

    public CharSequence getDisplayNameUsingSelf() {
        // For anyone other than the signed-in user this returns the stored name, which may be
        // null.
        return isSelf() ? SELF_DISPLAY_NAME : displayName;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public boolean isSelf() {
        return relationship == Relationship.SELF;
    }

    /**
     * Reports only the acceptsFriendRequests flag; the current relationship is not checked.
     */
    public boolean canRequestFriendship() {
        return acceptsFriendRequests;
    }

    /**
     * Changes only the local relationship; no other field, such as friendsCount, is updated.
     */
    public void befriend() {
        relationship = Relationship.FRIEND;
    }

    @Override
    public void display(ImageView imageView) {
        // With a null avatar the ImageView is left untouched, so it keeps whatever it showed
        // before.
        if (avatar != null) {
            avatar.displayRounded(imageView);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Participant) o).id;
    }

    @Override
    public int hashCode() {
        // Same folding as Long.hashCode, which keeps it consistent with equals, since equals
        // compares ids only.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Participant{" + "id=" + id + ", displayName='" + displayName + '\'' +
                ", relationship=" + relationship + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.displayName);
        dest.writeParcelable(this.avatar, flags);
        // -1 stands for a null relationship; otherwise the ordinal is written, so the Relationship
        // constants must be in the same order when the parcel is read.
        dest.writeInt(this.relationship == null ? -1 : this.relationship.ordinal());
        // The four flags go into one array in the order acceptsFriendRequests, followed,
        // followable, verified; the constructor reads them back by index 0 to 3.
        dest.writeBooleanArray(new boolean[]{acceptsFriendRequests, followed, followable, verified});
        dest.writeTypedList(this.customUserValues);
        dest.writeInt(this.friendsCount);
        dest.writeInt(this.postsCount);
    }

    private Participant(Parcel in) {
        this.id = in.readLong();
        this.displayName = in.readString();
        this.avatar = in.readParcelable(PostImage.class.getClassLoader());
        int relationship = in.readInt();
        // values()[ordinal] throws ArrayIndexOutOfBoundsException if the stored ordinal lies
        // beyond the enum's constants.
        this.relationship = relationship == -1 ? null : Relationship.values()[relationship];
        boolean[] flags = in.createBooleanArray();
        this.acceptsFriendRequests = flags[0];
        this.followed = flags[1];
        this.followable = flags[2];
        this.verified = flags[3];
        // createTypedArrayList returns null when writeTypedList was given null, so
        // customUserValues can stay null.
        this.customUserValues = in.createTypedArrayList(CustomValue.CREATOR);
        this.friendsCount = in.readInt();
        this.postsCount = in.readInt();
    }

    public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel source) {
            return new Participant(source);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
