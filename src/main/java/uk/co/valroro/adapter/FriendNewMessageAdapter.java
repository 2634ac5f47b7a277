/*
 * Lists friends, each with an avatar, a display name and a select icon. The icon shows a tick when
 * the SelectionChecker reports the friend as selected and an add icon otherwise. Tapping the icon
 * passes the position and friend to the inherited listener, then redraws the icon from the
 * checker. For the icon to change, the listener must update the selection before it returns.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.FriendItem;
import uk.co.valroro.model.ModelList;

public class FriendNewMessageAdapter extends ModelListAdapter {

    /**
     * Asked on every bind and after every tap; the adapter keeps no selection state of its own.
     */
    private final SelectionChecker selectionChecker;

    public FriendNewMessageAdapter(Context context, ModelList<FriendItem> models, SelectionChecker selectionChecker) {
        super(models);
        this.selectionChecker = selectionChecker;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // footer row
        if (viewType == -1000) {
            return new ViewHolder((ViewGroup) inflateItemView(parent, R.layout.list_footer), false);
        }

        ViewGroup item = (ViewGroup) inflateItemView(parent, R.layout.item_new_message_friend);
        final ViewHolder holder = new ViewHolder(item, true);

        // Set once per holder at creation, so the position is read at tap time. A holder with no
        // position, such as one being removed, ignores the tap.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    FriendItem friendItem = (FriendItem) getItem(holder.getAdapterPosition());
                    listener.onItemClick(holder.getAdapterPosition(), friendItem);
                    // Redrawn from the checker after the listener, so the icon shows whatever
                    // selection the listener left.
                    holder.select.setImageResource(selectionChecker.isSelected(friendItem) ? R.drawable.icon_tick : R.drawable.icon_friend_add);
                }
            }
        });

        return holder;
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // A row that isLoadingItem reports carries no friend, so nothing is bound.
        if (isLoadingItem(position)) {
            return;
        }

        FriendItem item = (FriendItem) getItem(position);

        item.display(holder.avatar);

        holder.name.setText(item.getDisplayName());
        holder.select.setImageResource(selectionChecker.isSelected(item) ? R.drawable.icon_tick : R.drawable.icon_friend_add);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.select)
        ImageView select;

        public ViewHolder(ViewGroup itemView, boolean shouldBind) {
            super(itemView);
            if (!shouldBind) {
                return;
            }

            ButterKnife.bind(this, itemView);
        }

    }

    public interface SelectionChecker {
        boolean isSelected(FriendItem friendItem);
    }
}
