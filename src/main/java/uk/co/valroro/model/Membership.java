/*
 * Wraps a participant together with the id of the last message they read, and forwards the self
 * check, name and avatar display to that participant.
 */
package uk.co.valroro.model;

import android.widget.ImageView;

import uk.co.valroro.joyundiluted.R;

public class Membership implements Displayable, WithDisplayName {
    private Participant user;
    private Long lastReadMessageId;

    public boolean isSelf() {
        return user.isSelf();
    }

    /**
     * Returns -1 when no id was set, so callers can compare with message ids without a null check.
     */
    public Long getLastReadMessageId() {
        return lastReadMessageId == null ? -1L : lastReadMessageId;
    }

    public WithDisplayName getUser() {
        return user;
    }

    @Override
    public void display(ImageView imageView) {
        // The default avatar is set first so the view starts from it before the participant's own
        // display is applied.
        imageView.setImageResource(R.drawable.icon_user_avatar_default);
        user.display(imageView);
    }

    @Override
    public CharSequence getDisplayName() {
        return user.getDisplayName();
    }

    @Override
    public String toString() {
        return "Membership{" +
                "lastReadMessageId=" + lastReadMessageId +
                ", user=" + user +
                '}';
    }
}
