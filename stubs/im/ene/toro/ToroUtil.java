// Stand-in for Toro 3's ToroUtil (im.ene.toro), which no registry serves.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    /** The share (0 to 1) of the player view's area that is visible inside the parent. */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (view == null || parent == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect visible = new Rect();
        if (!parent.getChildVisibleRect(view, visible, null)) {
            return 0f;
        }
        // The rect is in the parent's coordinates; what lies outside the parent's bounds is hidden.
        View parentView = (View) parent;
        if (!visible.intersect(0, 0, parentView.getWidth(), parentView.getHeight())) {
            return 0f;
        }
        return (float) (visible.width() * visible.height()) / (view.getWidth() * view.getHeight());
    }
}
