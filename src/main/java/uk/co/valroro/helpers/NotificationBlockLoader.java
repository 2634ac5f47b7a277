/*
 * Shows a small progress popup under an anchor view while the notification block state of a post
 * is fetched in the background, then dismisses the popup and passes the result to a callback.
 * load() must run showProgressPopup before the task starts, because the task's completion
 * dismisses the popup field that the popup step assigns. Any failure in the fetch counts as "not
 * blocked", so the callback always fires once per load.
 */
package uk.co.valroro.helpers;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Post;

public class NotificationBlockLoader {
    private final DiscipleApi api;
    private final Post post;
    private final View anchor;
    private final BlockStatusCallback callback;
    /**
     * Assigned by showProgressPopup and dismissed when the fetch completes; calling load again
     * replaces it.
     */
    private PopupWindow popup;

    public NotificationBlockLoader(DiscipleApi api, View anchor, Post post, BlockStatusCallback callback) {
        this.anchor = anchor;
        this.post = post;
        this.callback = callback;
        this.api = api;
    }

    public void load() {
        showProgressPopup();
        fetchBlockStatus();
    }

    private void fetchBlockStatus() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return api.getPostNotificationBlock(String.valueOf(post.getId())).getPostNotificationBlock();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Reached only after an exception, so network or parse failures report false.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean blocked) {
                deliverResult(blocked);
            }

            // Runs on the main thread via onPostExecute, where dismissing the popup and touching
            // the UI are allowed.
            protected void deliverResult(Boolean blocked) {
                popup.dismiss();
                callback.onResult(blocked);
            }
        }.execute();
    }

    private void showProgressPopup() {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        View popupView = inflater.inflate(R.layout.notification_block_progress, null);
        ProgressBar progress = (ProgressBar) popupView.findViewById(R.id.progress);

        // Multiplying the spinner drawable by opaque black darkens it so it stays visible on the
        // white popup background.
        progress.getIndeterminateDrawable().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);

        // The popup is a 72dp square converted to pixels for this screen, e.g. 144px at density 2.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                72, anchor.getResources().getDisplayMetrics());

        popup = new PopupWindow(popupView, size, size);
        popup.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background drawable set, so a touch outside
        // closes the popup before the result arrives.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.showAsDropDown(anchor);
    }

    public interface BlockStatusCallback {
        void onResult(boolean blocked);
    }
}
