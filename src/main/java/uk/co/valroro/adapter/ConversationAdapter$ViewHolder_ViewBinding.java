/*
 * Binds a ConversationAdapter.ViewHolder to its row: each field is filled from a view found by id
 * under source, and unbind drops all of them again. Unlike the archive binding, every lookup is
 * required, so a row layout missing any of these ids makes construction fail with an exception
 * instead of leaving a null field.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class ConversationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConversationAdapter.ViewHolder target;

  public ConversationAdapter$ViewHolder_ViewBinding(ConversationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // avatarFrame is a ViewSwitcher; the single avatar and the four numbered avatars are looked up
    // separately, and all of them must be present.
    target.avatarFrame = Utils.findRequiredViewAsType(source, R.id.avatar_frame, "field 'avatarFrame'", ViewSwitcher.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", ImageView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", ImageView.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", ImageView.class);
    target.avatar4 = Utils.findRequiredViewAsType(source, R.id.avatar4, "field 'avatar4'", ImageView.class);
    target.participants = Utils.findRequiredViewAsType(source, R.id.participants, "field 'participants'", TextView.class);
    target.lastMessage = Utils.findRequiredViewAsType(source, R.id.last_message, "field 'lastMessage'", TextView.class);
    // newMessages is kept as a plain View, so no type check or cast is applied.
    target.newMessages = Utils.findRequiredView(source, R.id.new_messages, "field 'newMessages'");
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.fm_conv_timestamp, "field 'timestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationAdapter.ViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws here instead of nulling fields on a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarFrame = null;
    target.avatar = null;
    target.avatar1 = null;
    target.avatar2 = null;
    target.avatar3 = null;
    target.avatar4 = null;
    target.participants = null;
    target.lastMessage = null;
    target.newMessages = null;
    target.timestamp = null;
  }
}
