// Stand-in for Toro 3's Container (im.ene.toro.widget), which no registry serves: a RecyclerView that, once
// scrolling settles, starts the players among its children that want to play and pauses the others.
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import im.ene.toro.ToroPlayer;

public class Container extends RecyclerView {

    private final Set<ToroPlayer> initialized = new HashSet<>();

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            dispatchPlayers();
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        post(new Runnable() {
            @Override
            public void run() {
                dispatchPlayers();
            }
        });
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && initialized.remove(holder)) {
            ((ToroPlayer) holder).pause();
            ((ToroPlayer) holder).release();
        }
    }

    private void dispatchPlayers() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (!(holder instanceof ToroPlayer)) {
                continue;
            }
            ToroPlayer player = (ToroPlayer) holder;
            if (initialized.add(player)) {
                player.initialize(this, player.getCurrentPlaybackInfo());
            }
            // Every child that wants to play is started; Toro's Container asks its PlayerSelector,
            // whose default picks only the first such player.
            if (player.wantsToPlay()) {
                if (!player.isPlaying()) {
                    player.play();
                }
            } else if (player.isPlaying()) {
                player.pause();
            }
            player.onSettled(this);
        }
    }
}
