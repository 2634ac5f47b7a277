/*
 * Shows a chat conversation in a RecyclerView, picking one of two row layouts by whether the
 * current user sent the message. createMessageViewHolder builds rows and bindMessage fills them.
 * Each holder also subscribes to the adapter's shared Ticker and rebinds itself on every tick, so
 * relative timestamps stay current. A holder's subscriptions are cleared when its view leaves the
 * window, and the Ticker is stopped when the adapter is detached from the RecyclerView.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import rx.functions.Action1;

import uk.co.valroro.helpers.RelativeTimeFormatter;
import uk.co.valroro.helpers.Ticker;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Message;
import uk.co.valroro.model.Messages;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.User;

public class MessageAdapter extends ModelListAdapter {

    private final User user;
    /**
     * The list the adapter shows (it stands in for the superclass's items), so the positions that
     * show a timestamp follow every add and prepend.
     */
    private final Messages messages;
    /**
     * One tick source shared by every holder; each holder subscribes to it when its view is
     * attached to the window.
     */
    private final Ticker subscriptions = new Ticker();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ((MessageViewHolder) holder).subscribeToTicks();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Clears this holder's tick subscription, so a row that is off screen stops rebinding on
        // ticks.
        releaseHolder((MessageViewHolder) holder);
    }

    public MessageAdapter(ModelList<Message> messages, User user) {
        super(messages);
        this.user = user;
        this.messages = new Messages(items);
        items = this.messages;
    }

    public void releaseHolder(MessageViewHolder holder) {
        holder.clearSubscriptions();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Stopping the shared Ticker halts tick-driven rebinding for all holders at once.
        subscriptions.stop();
    }

    @Override
    public int getItemViewType(int position) {
        // Code 0 marks the user's own messages and 1 marks everyone else's;
        // createMessageViewHolder maps these codes to layouts.
        return ((Message) getItem(position)).isFrom(user) ? 0 : 1;
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the self layout; any other value gets the other layout.
        ViewGroup view = (ViewGroup) inflateItemView(parent, (viewType == 0) ?
                R.layout.item_chatmessage_self : R.layout.item_chatmessage_other);
        return new MessageViewHolder(view);
    }

    public void bindMessage(MessageViewHolder holder, int position) {

        Message message = (Message) getItem(position);
        if (message != null) {
            message.display(holder.avatar);
            holder.content.setText(message.getContent());
            // Linkify turns links, emails, phone numbers and map addresses in the text into
            // clickable spans, and the next line sets the link colour to the text's own colour.
            Linkify.addLinks(holder.content, Linkify.ALL);
            holder.content.setLinkTextColor(holder.content.getCurrentTextColor());

            // INVISIBLE rather than GONE keeps the timestamp's space reserved in the row when the
            // stamp is hidden.
            holder.timestamp.setVisibility(messages.shouldHaveTimestamp(position) ? View.VISIBLE : View.INVISIBLE);
            // The text is set even when the stamp is hidden, so each tick-driven rebind refreshes
            // it.
            RelativeTimeFormatter.setLastUpdatedText(holder.timestamp, message);
            // sender is bound as optional and stays null in a layout that has no sender view.
            if (holder.sender != null) {
                holder.sender.setText(message.getDisplayName());
            }
        } else {
            DebugLog.logDebug("Error: Message is null in adapter");
        }
    }

    class MessageViewHolder extends BaseViewHolder {

        @BindView(R.id.avatar) ImageView avatar;
        @BindView(R.id.content) TextView content;
        @BindView(R.id.timestamp) TextView timestamp;
        @BindView(R.id.sender) TextView sender;

        private MessageViewHolder(ViewGroup itemView) {
            super(itemView);
        }

        private void subscribeToTicks() {
            // Rebind on every tick so the timestamp text stays current
            subscribe(subscriptions.getTicks(), new Action1<Void>() {
                @Override
                public void call(Void tick) {
                    // getAdapterPosition is read when the tick fires, so the holder rebinds
                    // whatever row it shows at that moment.
                    bindMessage(MessageViewHolder.this, getAdapterPosition());
                }
            });
        }
    }
}
