/*
 * Background task that resolves a PDF link to the URL it finally redirects to and returns it as a
 * string. Subclasses handle the result, normally in onPostExecute on the main thread.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.net.URI;

import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.network2.RedirectHeadRequest;

public abstract class PdfUrlLoader extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String url;

    protected PdfUrlLoader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        String resultUrl;
        // Android M and later use the HEAD-based redirect follow, while older versions use
        // followRedirects; both return the final URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // URI.create throws IllegalArgumentException for a malformed url, which is not caught
            // here.
            resultUrl = new RedirectHeadRequest().followRedirectsHttpUrl(context, URI.create(url)).toString();
        } else {
            resultUrl = new RedirectHeadRequest().followRedirects(context, URI.create(url)).toString();
        }

        DebugLog.log(url, resultUrl);

        return resultUrl;
    }
}
