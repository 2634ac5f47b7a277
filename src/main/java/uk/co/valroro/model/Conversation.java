/*
 * Represents one conversation with its memberships and latest message. It lazily splits the
 * membership array into the current user's entry and everyone else, and caches both, plus a joined
 * name string, in transient fields. Unread state compares the last message id with the self
 * entry's last-read id, unless markRead has set a local flag. Equality and hash depend only on id.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Conversation implements WithId, WithLastUpdated {

    private long id;
    private ConvMessage lastMessage;
    /**
     * Transient, like the caches below, so Java and Gson serialisation skip it. The flag only
     * lasts for this instance.
     */
    private transient boolean markedRead;
    private boolean leavable;
    private transient List<Membership> others;
    private Membership[] memberships;
    private transient CharSequence othersText;
    private transient Membership self;

    @Override
    public long getId() {
        return id;
    }

    /**
     * Returns the first non-self membership in array order. It throws IndexOutOfBoundsException
     * when there is no other member.
     */
    public Membership getOther() {
        return getOthers().get(0);
    }

    public Membership getSelf() {
        // Caches the match. If several memberships report self, the last one wins. If none does,
        // the scan repeats on every call and null is returned.
        if (self == null) {
            for (Membership membership: memberships) {
                if (membership.isSelf()) {
                    this.self = membership;
                }
            }
        }
        return self;
    }

    public List<Membership> getOthers() {
        // Built once in array order and never rebuilt afterwards.
        if (others == null) {
            others = new ArrayList<>();
            for (Membership membership : memberships) {
                if (!membership.isSelf()) {
                    others.add(membership);
                }
            }
        }

        return others;
    }

    public ConvMessage getLastMessage() {
        return lastMessage;
    }

    @Override
    public DateTime getLastUpdated() {
        // Requires a last message; a null lastMessage raises NullPointerException here.
        return lastMessage.getSentAt();
    }

    public boolean isParty() {
        // More than two memberships counts as a group. A null array does not.
        return memberships != null && memberships.length > 2;
    }

    public CharSequence getOthersText() {
        // Joined once through DisplayNames, so others A and B give "A, B", and then cached.
        if (othersText == null) {
            DisplayNames displayNames = new DisplayNames(getOthers());
            othersText = displayNames.getDisplayName();
        }
        return othersText;
    }

    public void markRead() {
        markedRead = true;
    }

    public boolean hasNewMessages() {
        // A local markRead overrides the server state.
        if (markedRead) {
            return false;
        }
        // With no last message or no self entry, nothing counts as new.
        if (lastMessage == null || getSelf() == null){
            return false;
        }
        // Any difference in id counts as new, not only a higher one.
        return lastMessage.getId() != getSelf().getLastReadMessageId().longValue();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Conversation that = (Conversation) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int, consistent with equals, which compares only id.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "id=" + id +
                ", lastMessage=" + lastMessage +
                '}';
    }

    public boolean isLeavable() {
        return leavable;
    }
}
