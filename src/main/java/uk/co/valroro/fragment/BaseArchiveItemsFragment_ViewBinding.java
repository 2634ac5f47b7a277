/*
 * Connects BaseArchiveItemsFragment to its inflated layout by looking up each annotated view by id
 * and assigning it to the fragment's field, and routes clicks on all_content to allContent. Every
 * lookup is optional, so a layout without a view leaves that field null. unbind clears these
 * fields and the click listener, and it must be called only once per binding.
 */
package uk.co.valroro.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class BaseArchiveItemsFragment_ViewBinding implements Unbinder {
  private BaseArchiveItemsFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View allContentView;

  public BaseArchiveItemsFragment_ViewBinding(final BaseArchiveItemsFragment target,
      View source) {
    this.target = target;

    View view;
    target.allFilter = Utils.findOptionalViewAsType(source, R.id.archive_filter_all, "field 'allFilter'", TextView.class);
    target.photoFilter = Utils.findOptionalViewAsType(source, R.id.archive_filter_photo, "field 'photoFilter'", TextView.class);
    target.videoFilter = Utils.findOptionalViewAsType(source, R.id.archive_filter_video, "field 'videoFilter'", TextView.class);
    target.liveFilter = Utils.findOptionalViewAsType(source, R.id.archive_filter_live, "field 'liveFilter'", TextView.class);
    target.secondaryImage = Utils.findOptionalViewAsType(source, R.id.secondary_image, "field 'secondaryImage'", ImageView.class);
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.collapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findOptionalViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // Uses a plain lookup with no type check, since the field is a generic View; it is null if the
    // layout has no such view.
    target.loading = source.findViewById(R.id.loading);
    target.errorDescription = Utils.findOptionalViewAsType(source, R.id.error_description, "field 'errorDescription'", TextView.class);
    view = source.findViewById(R.id.all_content);
    // The listener is attached only when all_content exists; the debouncing listener ignores a
    // second click arriving in the same frame as the first.
    if (view != null) {
      allContentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.allContent();
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseArchiveItemsFragment target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allFilter = null;
    target.photoFilter = null;
    target.videoFilter = null;
    target.liveFilter = null;
    target.secondaryImage = null;
    target.title = null;
    target.description = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.appbar = null;
    target.loading = null;
    target.errorDescription = null;

    // Detaching the listener keeps the view from referring to this binding after unbind.
    if (allContentView != null) {
      allContentView.setOnClickListener(null);
      allContentView = null;
    }
  }
}
