/*
 * A friend request between two participants with a relationship state; its id, image and name all
 * come from the sender. equals compares state, sender and receiver null-safely. hashCode combines
 * the same three fields with the usual 31 multiplier, so the two stay consistent.
 */
package uk.co.valroro.model;

import android.widget.ImageView;

public class FriendRequest implements Displayable, WithDisplayName, WithId {
    private Participant sender;
    private Participant receiver;
    private Relationship state;

    @Override
    public long getId() {
        // Requires a sender. Two requests from the same sender share an id even when their
        // receiver or state differ and equals returns false.
        return sender.getId();
    }

    public Participant getSender() {
        return sender;
    }

    public Participant getReceiver() {
        return receiver;
    }

    @Override
    public void display(ImageView imageView) {
        sender.display(imageView);
    }

    @Override
    public CharSequence getDisplayName() {
        return sender.getDisplayName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FriendRequest request = (FriendRequest) o;

        if (state != request.state) return false;
        if (sender != null ? !sender.equals(request.sender) : request.sender != null) return false;
        return !(receiver != null ? !receiver.equals(request.receiver) : request.receiver != null);

    }

    @Override
    public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + (sender != null ? sender.hashCode() : 0);
        result = 31 * result + (receiver != null ? receiver.hashCode() : 0);
        return result;
    }
}
