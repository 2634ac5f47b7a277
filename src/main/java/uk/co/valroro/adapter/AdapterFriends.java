/*
 * Shows friends in a RecyclerView list. Each row is inflated from item_fm_friend, and ButterKnife
 * binds its views. Binding fills the avatar and name from the FriendItem at that position, and
 * tapping the select view passes that item to the registered listener.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.FriendItem;

public class AdapterFriends extends WithIdListAdapter<FriendItem> {

    /**
     * May stay null; taps on select are then ignored.
     */
    private ItemClickListener<FriendItem> listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row is a FriendsViewHolder, which is why the cast in
        // onBindViewHolder holds.
        return createFriendsViewHolder(parent, viewType);
    }

    public void setListener(ItemClickListener<FriendItem> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FriendsViewHolder friendsViewHolder = (FriendsViewHolder) holder;
        final FriendItem item = (FriendItem) getItems().get(position);
        item.display(friendsViewHolder.avatar);
        friendsViewHolder.name.setText(item.getDisplayName());
        // The listener field is read at tap time, so setListener also affects rows that are
        // already bound. Rebinding a recycled row replaces this click listener, so a tap always
        // reports the row's current item.
        friendsViewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

    }

    public FriendsViewHolder createFriendsViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fm_friend,
                                                                     parent, false);
        return new FriendsViewHolder(view);
    }

    public class FriendsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.select)
        TextView select;

        private FriendsViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through the generated FriendsViewHolder binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
