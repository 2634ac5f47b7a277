/*
 * Fills a MusicTrackAdapter.ViewHolder's three text fields from its item view and clears them on
 * unbind. All three lookups are required, so a track layout missing one of them fails at bind
 * time. The footer holder never comes through here because it skips binding. A second unbind
 * throws IllegalStateException.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class MusicTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicTrackAdapter.ViewHolder target;

  public MusicTrackAdapter$ViewHolder_ViewBinding(MusicTrackAdapter.ViewHolder target, View source) {
    this.target = target;

    target.trackTitle = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackTitle'", TextView.class);
    target.trackSubtitle = Utils.findRequiredViewAsType(source, R.id.track_details, "field 'trackSubtitle'", TextView.class);
    target.trackIndex = Utils.findRequiredViewAsType(source, R.id.track_position, "field 'trackIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicTrackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackTitle = null;
    target.trackSubtitle = null;
    target.trackIndex = null;
  }
}
