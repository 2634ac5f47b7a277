/*
 * Binds the search box and loading spinner of FmAddFriendFragment and sends cancel-button taps to
 * its cancel method through a debouncing listener. unbind clears both fields, detaches the
 * listener and throws if it is called a second time.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class FmAddFriendFragment_ViewBinding implements Unbinder {
  private FmAddFriendFragment target;

  /**
   * The binding keeps its own reference to the cancel view, since the fragment has no field for it
   * and unbind needs the view to remove the listener.
   */
  private View cancelView;

  public FmAddFriendFragment_ViewBinding(final FmAddFriendFragment target, View source) {
    this.target = target;

    View view;
    target.searchBox = Utils.findRequiredViewAsType(source, R.id.fm_search_box, "field 'searchBox'", EditText.class);
    target.loadingSpinner = Utils.findRequiredView(source, R.id.loading, "field 'loadingSpinner'");
    view = Utils.findRequiredView(source, R.id.fm_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    FmAddFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBox = null;
    target.loadingSpinner = null;

    // Removing the listener drops the captured fragment reference held by the view.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
