/*
 * Shows a dialog where the user can enter a reason and report a post. The message and title come
 * from the resource ids given to the constructor. Pressing the report button sends a ReportRequest
 * holding the post id and the typed reason to the service; cancel only closes the dialog.
 */
package uk.co.valroro.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.joyundiluted.R;

public class ReportCommentDialog {
    private Context context;
    private int messageRes;
    private int titleRes;
    private Long postId;
    private BaseService service;

    public ReportCommentDialog(Context context, int titleRes, int messageRes, Long postId, BaseService service) {
        this.context = context;
        this.messageRes = messageRes;
        this.titleRes = titleRes;
        this.postId = postId;
        this.service = service;
    }

    /**
     * Inflates report_dialog, fills in the message text and shows the dialog straight away;
     * nothing is sent until the positive button is pressed.
     */
    public void showReportDialog() {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.report_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.report_popup_message);
        message.setText(this.messageRes);
        final EditText reasonText = (EditText) view.findViewById(R.id.report_popup_reason_text);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setTitle(titleRes)
                .setPositiveButton(R.string.report, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Falls back to an empty reason when the field has no text, so the request
                        // always carries a string.
                        String reason = reasonText.getText() != null ? reasonText.getText().toString() : "";
                                // String.valueOf on the Long gives the decimal id, or the text
                                // "null" when postId is null.
                                service.update(new ReportRequest(String.valueOf(postId), reason));
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The hint is set after show(); the dialog keeps a reference to the inflated view, so the
        // change appears in it.
        reasonText.setHint(R.string.post_report_text_hint);
    }
}
