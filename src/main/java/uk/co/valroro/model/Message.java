/*
 * A chat message with id, text, send time and author, which forwards its display name and avatar
 * to the author. Equality and hash use the id alone, so two instances with the same id but
 * different content count as the same message. ModelList.replace and contains rely on this when
 * matching messages.
 */
package uk.co.valroro.model;

import android.widget.ImageView;

import org.joda.time.DateTime;

public class Message implements Displayable, WithDisplayName, WithId, WithLastUpdated {
    private long id;
    private String content;
    private DateTime sentAt;
    private Participant author;

    public Message() {
    }

    public Message(long id, String content, DateTime sentAt, Participant author) {
        this.id = id;
        this.content = content;
        this.sentAt = sentAt;
        this.author = author;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public DateTime getLastUpdated() {
        return sentAt;
    }

    /**
     * True also when either side is null, so a missing user or author counts as a match; otherwise
     * the ids are compared.
     */
    public boolean isFrom(User user) {
        return user == null || author == null || user.getId() == author.getId();
    }

    @Override
    public CharSequence getDisplayName() {
        // Returns the literal text "null" when there is no author.
        return author == null ? "null" : author.getDisplayName();
    }

    @Override
    public void display(ImageView imageView) {
        if (author != null) {
            author.display(imageView);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        if (id != message.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, consistent with
        // equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", sentAt=" + sentAt +
                ", author=" + author +
                '}';
    }
}
