/*
 * Has no layout of its own: onCreate only shows a dialog saying no PDF viewer is installed. Either
 * button ends the activity, and Download first opens a store listing.
 */
package uk.co.valroro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import uk.co.valroro.helpers.FileDownloader;
import uk.co.valroro.joyundiluted.R;

public class NoPdfViewerActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPdfViewerDialog(this);
    }

    /**
     * context is this activity when called from onCreate; both listeners call this activity's
     * finish(), whatever context is passed.
     */
    public void showPdfViewerDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No PDF Viewer App")
                .setMessage("You don't have an app to view PDF files on your device but you can install the Google PDF Viewer to access this content")
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The package name passed here decides which app's store page
                        // FileDownloader opens.
                        FileDownloader.openStoreListing(context, "com.google.android.apps.pdfviewer");
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
