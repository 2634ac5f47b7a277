/*
 * Looks up the avatar image, name text and select image of a friend row and stores them into a
 * FriendNewMessageAdapter.ViewHolder. unbind nulls them again and can run only once; a second call
 * throws.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FriendNewMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendNewMessageAdapter.ViewHolder target;

  public FriendNewMessageAdapter$ViewHolder_ViewBinding(FriendNewMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or names a view of the wrong type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendNewMessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.select = null;
  }
}
