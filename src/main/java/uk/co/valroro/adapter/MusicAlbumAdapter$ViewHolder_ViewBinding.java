/*
 * Fills a MusicAlbumAdapter.ViewHolder's fields from its item view and clears them on unbind. name
 * and length are optional and stay null when the layout lacks them, which is why bindAlbum
 * null-checks them. The image and date lookups are required, so a missing one fails. A second
 * unbind throws IllegalStateException.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class MusicAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicAlbumAdapter.ViewHolder target;

  public MusicAlbumAdapter$ViewHolder_ViewBinding(MusicAlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findOptionalViewAsType(source, R.id.album_name, "field 'name'", TextView.class);
    target.length = Utils.findOptionalViewAsType(source, R.id.length, "field 'length'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'cardImage'", ImageView.class);
    target.albumDate = Utils.findRequiredViewAsType(source, R.id.album_date, "field 'albumDate'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicAlbumAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.length = null;
    target.cardImage = null;
    target.albumDate = null;
  }
}
