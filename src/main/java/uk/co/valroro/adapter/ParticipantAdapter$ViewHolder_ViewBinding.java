/*
 * Fills a ParticipantAdapter.ViewHolder's fields from its item view, wires clicks on the avatar
 * and name views to onAvatarClick and onNameClick, and undoes both on unbind. All five views are
 * required, so a layout missing any of them fails during lookup. The clicked views are kept in
 * avatarView and nameView because unbind must remove their listeners as well as null the fields.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class ParticipantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ParticipantAdapter.ViewHolder target;

  private View avatarView;
  private View nameView;

  public ParticipantAdapter$ViewHolder_ViewBinding(final ParticipantAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onAvatarClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener passes a click to doClick and drops repeat clicks that arrive in
    // quick succession, so one tap opens one profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onNameClick'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNameClick(clicked);
      }
    });
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", TextView.class);
    target.requestSent = Utils.findRequiredViewAsType(source, R.id.request_sent, "field 'requestSent'", TextView.class);
    target.sendMsg = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'sendMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ParticipantAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.select = null;
    target.requestSent = null;
    target.sendMsg = null;

    // The listeners are removed so these views no longer call into the cleared holder; a second
    // unbind throws before it gets here.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
  }
}
