/*
 * Shows pending friend requests, each with an avatar, a name, accept and decline controls, and a
 * busy overlay. A tap on accept or decline looks up the request at the holder's current position
 * and hands it to the matching callback. The caller later reports progress through setBusy: while
 * busy, both controls are disabled and the overlay is shown; when done, the overlay fades out over
 * one second. A map from request to the holder last bound to it lets setBusy reach the visible
 * row.
 */
package uk.co.valroro.adapter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.FriendRequest;

public class FriendRequestAdapter extends WithIdListAdapter<FriendRequest> {

    protected ItemClickListener<FriendRequest> declineCallback;
    protected ItemClickListener<FriendRequest> acceptCallback;
    /**
     * Keyed by request, so it relies on FriendRequest equality. Each bind adds an entry and none
     * are removed, so a recycled holder can sit under several requests.
     */
    private Map<FriendRequest, ViewHolder> holders = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }


    public enum RequestAction {ACCEPT, DECLINE}

    /**
     * Works only for a request that has been bound, since the holder is used without a null check.
     * If the holder has since been rebound to another request, the call is ignored, so a late
     * report cannot alter another row.
     */
    public void setBusy(FriendRequest friendRequest, RequestAction requestAction, Boolean busy) {
        DebugLog.logError(busy);
        ViewHolder viewHolder = holders.get(friendRequest);
        if (!friendRequest.equals(viewHolder.request)) {
            return;
        }
        viewHolder.applyBusyState(requestAction, busy);
    }

    public ViewHolder newViewHolder(ViewGroup group, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are not applied and the
        // RecyclerView supplies defaults.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_fm_friend_request, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ViewHolder vh = (ViewHolder) holder;
        FriendRequest model = getItems().get(position);
        model.display(vh.avatar);
        vh.name.setText(model.getDisplayName());
        // Recorded so setBusy can tell which request this recycled holder currently shows.
        vh.request = model;
        // Busy state is reset on every bind: both controls are re-enabled, any fade left from the
        // previous request is stopped, and the overlay is hidden.
        vh.accept.setEnabled(true);
        vh.decline.setEnabled(true);
        vh.busyOverlay.animate().cancel();
        vh.busyOverlay.setVisibility(View.GONE);
        holders.put(model, vh);
    }

    public void removeById(long id) {
        // Linear scan where the first match wins. pos stays -1 when no request has the id, and
        // then nothing is removed.
        int pos = -1;
        for (int i = 0; i < getItems().size(); i++) {
            FriendRequest item = getItems().get(i);
            if (item.getId() == id) {
                pos = i;
                break;
            }
        }

        if (pos > -1) {
            removeItem(pos);
        }
    }

    public void setDeclineCallback(ItemClickListener<FriendRequest> declineCallback) {
        this.declineCallback = declineCallback;
    }

    public void setAcceptCallback(ItemClickListener<FriendRequest> acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.friend_request_accept)
        View accept;
        @BindView(R.id.friend_request_decline)
        View decline;
        @BindView(R.id.busy_overlay)
        View busyOverlay;
        FriendRequest request;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.avatar)
        void onAvatarClick(View v) {

        }

        @OnClick(R.id.name)
        void onNameClick(View v) {

        }

        @OnClick(R.id.friend_request_accept)
        void onAccept() {
            DebugLog.logEmpty();
            // The callback must be set before the first click; a click without a position is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Reads the outer adapter's list at the current position, so the callback gets the
            // request shown now, not the one at the first bind.
            acceptCallback.onItemClick(getItems().get(position));
        }

        @OnClick(R.id.friend_request_decline)
        void onDecline() {
            DebugLog.logEmpty();
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // As with accept, declineCallback must be set before the first click.
            declineCallback.onItemClick(getItems().get(position));
        }

        /**
         * Example: with busy true, both controls are disabled and the overlay is shown fully
         * opaque. With busy false, both are enabled and the overlay fades from alpha 1 to 0 over
         * 1000 ms, then becomes GONE.
         */
        private void applyBusyState(RequestAction requestAction, Boolean busy) {
            DebugLog.logError(busy);
            accept.setEnabled(!busy);
            decline.setEnabled(!busy);
            if (!busy) {
                // Reset to opaque so each fade starts from full alpha, even after an earlier fade
                // stopped partway.
                busyOverlay.setAlpha(1);
                busyOverlay.animate().alpha(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE only once the fade ends, so the overlay stays visible while it
                        // fades.
                        busyOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                // Cancelled before the overlay is shown, so any running fade stops now and cannot
                // hide the overlay afterwards.
                busyOverlay.animate().cancel();
                busyOverlay.setAlpha(1);
                busyOverlay.setVisibility(View.VISIBLE);
            }
        }
    }
}
