/*
 * Pagination metadata carrying the next-page link; hasMore checks that the link is present and
 * getPage reads its "page" query parameter.
 */
package uk.co.valroro.model;

import android.net.Uri;
import android.text.TextUtils;

public class MetaPagination {
    protected String next;
    private int totalCount;

    public String getNext() {
        return next;
    }

    public String getPage() {
        return getParam("page");
    }

    public boolean hasMore() {
        return !TextUtils.isEmpty(next);
    }

    /**
     * Parses next once and caches the Uri, so later reads do not see a changed next. Returns null
     * when there is no next link or the parameter is absent.
     */
    private String getParam(String paramName) {
        if (next == null) {
            return null;
        }
        if (uri == null) {
            uri = Uri.parse(next);
        }

        return uri.getQueryParameter(paramName);
    }

    private Uri uri;

    @Override
    public String toString() {
        return "MetaPagination{" +
                "next='" + next + '\'' +
                '}';
    }

    public int getTotalCount() {
        return totalCount;
    }
}
