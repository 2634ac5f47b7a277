/*
 * Holds one conversation message with its author, text and send time, and builds a display line by
 * prefixing the author's name to the text.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

public class ConvMessage implements WithDisplayName, WithId {

    private long id;
    private Participant author;
    private String content;
    private DateTime sentAt;

    @Override
    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public DateTime getSentAt() {
        return sentAt;
    }

    @Override
    public CharSequence getDisplayName() {
        // Delegates to the author's getDisplayNameUsingSelf, so author must be set.
        return author.getDisplayNameUsingSelf();
    }

    public CharSequence getDisplayText() {
        // For author A and content hi, this gives "A: hi".
        return getDisplayName() + ": " + getContent();
    }

    @Override
    public String toString() {
        return "ConvMessage{" +
                "content='" + content + '\'' +
                '}';
    }
}
