/*
 * Builds a short or long Toast, optionally placed top centre 20 pixels down; the caller still
 * calls show.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastFactory {

    public Toast makeToast(Context context, String message, boolean longToast, boolean topCentered) {
        Toast toast = Toast.makeText(context, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (topCentered) {
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 20);
        }
        return toast;
    }

}
