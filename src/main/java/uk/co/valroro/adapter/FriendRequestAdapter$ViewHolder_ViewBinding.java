/*
 * Binds the avatar, name, accept, decline and busy overlay views of a friend request row into a
 * FriendRequestAdapter.ViewHolder, and routes clicks on the first four to the holder's handlers.
 * The four clickable views are also kept in fields of their own, so unbind can remove their
 * listeners after nulling the holder's fields. unbind works once; a second call throws.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FriendRequestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendRequestAdapter.ViewHolder target;

  /**
   * Kept apart from target.avatar because unbind nulls the target's fields before it detaches
   * listeners.
   */
  private View avatarView;

  private View nameView;

  private View acceptView;

  private View declineView;

  public FriendRequestAdapter$ViewHolder_ViewBinding(final FriendRequestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing id reports both in
    // the exception.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onAvatarClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in the same frame, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onNameClick'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_request_accept, "field 'accept' and method 'onAccept'");
    target.accept = view;
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_request_decline, "field 'decline' and method 'onDecline'");
    target.decline = view;
    declineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDecline();
      }
    });
    // A plain View with no click handler; only the adapter toggles it.
    target.busyOverlay = Utils.findRequiredView(source, R.id.busy_overlay, "field 'busyOverlay'");
  }

  @Override
  public void unbind() {
    FriendRequestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.accept = null;
    target.decline = null;
    target.busyOverlay = null;

    // Removing the listeners stops the views from keeping references to the old holder.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    declineView.setOnClickListener(null);
    declineView = null;
  }
}
