/*
 * Binds FmFriendsFragment's add-friend button and empty-state text from the inflated layout, and
 * sends debounced button clicks to nextScreen. unbind nulls both fields and detaches the listener.
 * It throws if called a second time.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FmFriendsFragment_ViewBinding implements Unbinder {
  private FmFriendsFragment target;

  private View addFriendButtonView;

  public FmFriendsFragment_ViewBinding(final FmFriendsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addFriendButton, "field 'addFriendButton' and method 'nextScreen'");
    target.addFriendButton = view;
    addFriendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextScreen();
      }
    });
    // addFriendCta needs no listener, so no reference to its view is kept for unbind.
    target.addFriendCta = Utils.findRequiredViewAsType(source, R.id.fm_add_friend_cta, "field 'addFriendCta'", TextView.class);
  }

  @Override
  public void unbind() {
    FmFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFriendButton = null;
    target.addFriendCta = null;

    addFriendButtonView.setOnClickListener(null);
    addFriendButtonView = null;
  }
}
