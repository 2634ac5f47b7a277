/*
 * Stands in for the view lookup that the Kotlin Android Extensions plugin compiles into
 * kotlinx.android.synthetic accessors on a fragment: the view with the given id in the fragment's
 * view, or null while the fragment has no view. The plugin has no Maven counterpart.
 */
package kotlinx.android.synthetic;

import android.support.v4.app.Fragment;
import android.view.View;

public final class SyntheticViews {

    private SyntheticViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
