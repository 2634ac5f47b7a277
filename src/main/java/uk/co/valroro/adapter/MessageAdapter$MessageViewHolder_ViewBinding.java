/*
 * Fills a MessageViewHolder's view fields from its item view and clears them again. avatar,
 * content and timestamp are required lookups, so a layout lacking one of them fails at bind time.
 * sender is optional and is left null when the view is absent.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MessageViewHolder target;

  public MessageAdapter$MessageViewHolder_ViewBinding(MessageAdapter.MessageViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.sender = Utils.findOptionalViewAsType(source, R.id.sender, "field 'sender'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.avatar = null;
    target.content = null;
    target.timestamp = null;
    target.sender = null;
  }
}
