/*
 * List of chat messages plus pagination metadata, with a helper that decides where a time label
 * belongs between consecutive messages.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class Messages extends ModelList<Message> implements WithMeta {
    private List<Message> messages;
    private MetaPagination meta;

    public Messages() {
        this.messages = new ArrayList<Message>();
    }

    @Override
    public List<Message> getList() {
        return this.messages;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }

    public Messages(ModelList<Message> messages) {
        this();
        this.messages.addAll(messages.asList());
    }

    /**
     * Position 0 and positions past the end always get a timestamp. Otherwise the gap runs from
     * the previous message to this one, so it reaches 10 minutes only when the list is in
     * ascending time order. A previous message at 12:00 and this one at 12:15 give 15 and true,
     * while a reversed pair gives a negative gap and false.
     */
    public boolean shouldHaveTimestamp(int position) {
        if (position == 0 || position >= this.messages.size()) {
            return true;
        }
        final Message message = this.messages.get(position);
        final DateTime firstUpdated = message.getLastUpdated();
        final Message followingMessage = this.messages.get(position - 1);
        final DateTime lastUpdated = followingMessage.getLastUpdated();
        final boolean tooDistant = new Duration(lastUpdated, firstUpdated).getStandardMinutes() >= 10;
        return tooDistant;
    }
}
