/*
 * Binds and releases the three views of a FriendsViewHolder. The constructor looks each view up by
 * id in the inflated row, and unbind drops those references again.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class AdapterFriends$FriendsViewHolder_ViewBinding implements Unbinder {
  private AdapterFriends.FriendsViewHolder target;

  public AdapterFriends$FriendsViewHolder_ViewBinding(AdapterFriends.FriendsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterFriends.FriendsViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.select = null;
  }
}
