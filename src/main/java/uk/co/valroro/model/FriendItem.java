package uk.co.valroro.model;

import android.widget.ImageView;

/**
 * One friendship, delegating id, name and image to the friend. Equality uses the friend's id.
 */
public class FriendItem implements Displayable, WithDisplayName, WithId {

    private Participant user;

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
        if (o == null || getClass() != o.getClass()) return false;
        return getId() == ((FriendItem) o).getId();
    }

    @Override
    public int hashCode() {
        long id = getId();
        return (int) (id ^ (id >>> 32));
    }
}
