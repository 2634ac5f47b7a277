/*
 * SwipeRefreshLayout that checks a given ListView when c is called, instead of checking its own
 * child. The answer depends on whether the list exists, whether it is visible, and whether it can
 * still scroll up.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

public class ListSwipeRefreshLayout extends SwipeRefreshLayout {

  private ListView listView;

  public ListSwipeRefreshLayout(Context context, ListView listView) {
    super(context);
    this.listView = listView;
  }

  // Whether the list can still scroll up; a hidden list never can.
  @Override
  public boolean canChildScrollUp() {
    if (listView == null) {
      // With no list, this returns true.
      return true;
    }

    if (listView.getVisibility() == View.VISIBLE) {

      return canListScrollUp(listView);

    } else {
      return false;
    }
  }

  private static boolean canListScrollUp(ListView listView) {
    if (Build.VERSION.SDK_INT >= 14) {
      // Before API 14 the check is done by hand. There is room to scroll up if the first visible
      // item is past position 0, or if the first child's top is above the top padding. For
      // example, a top of 0 with padding 8 counts as scrollable.
      return ViewCompat.canScrollVertically(listView, -1);
    } else {
      // Pre-ICS... This is an approximation, but will work for the
      // vast majority.
      return listView.getChildCount() > 0
        && (listView.getFirstVisiblePosition() > 0
        || listView.getChildAt(0).getTop() < listView.getPaddingTop());
    }
  }

}
