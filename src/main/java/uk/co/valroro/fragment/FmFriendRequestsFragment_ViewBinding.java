/*
 * Binds FmFriendRequestsFragment's add-friend button and empty-state text from the inflated
 * layout, and sends debounced button clicks to nextScreen. unbind nulls both fields and detaches
 * the listener. It throws if called a second time.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FmFriendRequestsFragment_ViewBinding implements Unbinder {
  private FmFriendRequestsFragment target;

  private View addFriendButtonView;

  public FmFriendRequestsFragment_ViewBinding(final FmFriendRequestsFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addFriendBtn, "field 'addFriendButton' and method 'nextScreen'");
    target.addFriendButton = view;
    addFriendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextScreen();
      }
    });
    // noPendingCta needs no listener, so no reference to its view is kept for unbind.
    target.noPendingCta = Utils.findRequiredViewAsType(source, R.id.fm_requests_no_pending_cta, "field 'noPendingCta'", TextView.class);
  }

  @Override
  public void unbind() {
    FmFriendRequestsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addFriendButton = null;
    target.noPendingCta = null;

    addFriendButtonView.setOnClickListener(null);
    addFriendButtonView = null;
  }
}
