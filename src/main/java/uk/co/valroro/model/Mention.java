package uk.co.valroro.model;

/**
 * A user named in a post's text.
 */
public class Mention {
    protected long userId;
    protected String displayName;

    public long getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
