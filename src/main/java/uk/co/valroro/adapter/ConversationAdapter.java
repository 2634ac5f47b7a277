package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.RelativeTimeFormatter;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.Membership;
import uk.co.valroro.model.ModelList;

public class ConversationAdapter extends ModelListAdapter {
    @Inject
    ConversationMessagesLoader conversationStore;

    public ConversationAdapter(ModelList items) {
        super(items);
        DiscipleApplication.getAppComponent().inject(this);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1000) {
            ViewGroup view = (ViewGroup) inflateItemView(parent, R.layout.list_footer);
            return new ViewHolder(view, false);
        } else {
            ViewGroup view = (ViewGroup) inflateItemView(parent, R.layout.item_fm_conversation);
            ViewHolder holder = new ViewHolder(view, true);
            attachItemClickListener(holder);

            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItem(final ViewHolder holder, int position) {
        if (isLoadingItem(position)) return;

        final Conversation conversation = (Conversation) getItem(position);

        if (conversation.isParty()) {
            holder.avatarFrame.setDisplayedChild(0);
            List<Membership> others = conversation.getOthers();
            for (ImageView avatarView : holder.avatarViews) {
                avatarView.setImageDrawable(null);
            }
            for (int i = 0; i < others.size(); ++i) {
                if (i < holder.avatarViews.length) {
                    others.get(i).display(holder.avatarViews[i]);
                }
            }
        } else {
            holder.avatarFrame.setDisplayedChild(1);
            if (!conversation.getOthers().isEmpty()) {
                conversation.getOther().display(holder.avatar);
            }
        }

        holder.lastMessage.setText(conversation.getLastMessage().getDisplayText());
        holder.participants.setText(conversation.getOthersText());
        RelativeTimeFormatter.setLastUpdatedText(holder.timestamp, conversation);
        holder.updateNewMessages(conversation);

        subscriptions.add(conversationStore.subscribe(conversation.getId(), new Action1() {
            @Override
            public void call(Object o) {
                onConversationUpdate((ConversationMessagesLoader.ConversationUpdate) o);
            }

            public void onConversationUpdate(ConversationMessagesLoader.ConversationUpdate conversationUpdate) {
                holder.updateNewMessages(conversation);
            }
        }));
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.avatar_frame)
        ViewSwitcher avatarFrame;
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.avatar1)
        ImageView avatar1;
        @BindView(R.id.avatar2)
        ImageView avatar2;
        @BindView(R.id.avatar3)
        ImageView avatar3;
        @BindView(R.id.avatar4)
        ImageView avatar4;
        @BindView(R.id.participants)
        TextView participants;
        @BindView(R.id.last_message)
        TextView lastMessage;
        @BindView(R.id.new_messages)
        View newMessages;
        @BindView(R.id.fm_conv_timestamp)
        TextView timestamp;

        ImageView[] avatarViews = {avatar1, avatar2, avatar3, avatar4};

        public ViewHolder(ViewGroup itemView, boolean withListener) {
            super(itemView, withListener);
        }

        public void updateNewMessages(Conversation conversation) {
            newMessages.setVisibility(conversation.hasNewMessages() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
