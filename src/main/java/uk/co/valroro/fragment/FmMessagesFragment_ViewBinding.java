/*
 * Connects FmMessagesFragment to its inflated layout. The constructor finds the no-chats text and
 * the start-new-chat button, failing if either is missing, and routes button clicks to
 * startNewChat through a listener that filters out rapid repeat clicks. unbind removes that
 * listener and clears the references.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FmMessagesFragment_ViewBinding implements Unbinder {
  private FmMessagesFragment target;

  private View startChatView;

  public FmMessagesFragment_ViewBinding(final FmMessagesFragment target, View source) {
    this.target = target;

    View view;
    target.noChatsCta = Utils.findRequiredViewAsType(source, R.id.fm_messages_no_chats_cta, "field 'noChatsCta'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_new_chat, "method 'startNewChat'");
    startChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNewChat();
      }
    });
  }

  @Override
  public void unbind() {
    FmMessagesFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noChatsCta = null;

    startChatView.setOnClickListener(null);
    startChatView = null;
  }
}
