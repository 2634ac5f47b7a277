/*
 * Rx callback that shows a short toast with a fixed string resource each time it receives a
 * ReportWrapper.
 */
package uk.co.valroro.handlers;

import android.content.Context;
import android.widget.Toast;

import uk.co.valroro.api.response.ReportWrapper;

public class ErrorToasts {
    public static class ToastCallback implements rx.functions.Action1<ReportWrapper> {
        private Context context;
        private int messageResId;

        /**
         * The context must stay usable for as long as the callback can fire. messageResId must be
         * a string resource id for Toast.makeText.
         */
        public ToastCallback(Context context, int messageResId) {
            this.context = context;
            this.messageResId = messageResId;
        }

        @Override
        public void call(ReportWrapper reportWrapper) {
            // Delegates to showMessage, which callers can also call directly.
            showMessage(reportWrapper);
        }

        public void showMessage(ReportWrapper wrapper) {
            Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
        }
    }
}
