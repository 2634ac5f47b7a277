/*
 * Connects an ArchiveAdapter.ViewHolder to the views of one inflated row. The constructor looks up
 * each view by id inside source and stores it in the holder's matching field, and unbind later
 * clears every one of those fields. Every lookup here tolerates a missing view and leaves the
 * field null, which is why the adapter checks each field before using it.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class ArchiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null so that a second unbind is detected.
   */
  private ArchiveAdapter.ViewHolder target;

  public ArchiveAdapter$ViewHolder_ViewBinding(ArchiveAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.length = Utils.findOptionalViewAsType(source, R.id.length, "field 'length'", TextView.class);
    // Plain findViewById is used for the three views kept as bare View, so no cast is made; it
    // also yields null when the row has no such id.
    target.liveIndicator = source.findViewById(R.id.live_indicator);
    target.cardImage = Utils.findOptionalViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
    target.iconImage = Utils.findOptionalViewAsType(source, R.id.icon_image, "field 'iconImage'", ImageView.class);
    target.playIcon = Utils.findOptionalViewAsType(source, R.id.ic_play, "field 'playIcon'", ImageView.class);
    target.duration = Utils.findOptionalViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.premiumContent = source.findViewById(R.id.premium_content);
    target.archivePremiumIndicator = source.findViewById(R.id.archive_premium_indicator);
    target.articleTime = Utils.findOptionalViewAsType(source, R.id.article_time, "field 'articleTime'", TextView.class);
    target.articleTimeContainer = Utils.findOptionalViewAsType(source, R.id.article_time_container, "field 'articleTimeContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArchiveAdapter.ViewHolder target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.length = null;
    target.liveIndicator = null;
    target.cardImage = null;
    target.iconImage = null;
    target.playIcon = null;
    target.duration = null;
    target.premiumContent = null;
    target.archivePremiumIndicator = null;
    target.articleTime = null;
    target.articleTimeContainer = null;
  }
}
