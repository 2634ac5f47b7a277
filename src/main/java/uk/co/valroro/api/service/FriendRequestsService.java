/*
 * Requests a page of friend requests. The page value comes from the pagination metadata, or is
 * empty when there is none, and the per-page value is always empty.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendRequests;

public class FriendRequestsService extends UncachedService<FriendRequests, Void> {
    
    protected DiscipleApi discipleApi;

    @Override
    protected FriendRequests doWork(Void params) {
        return discipleApi.getFriendRequests(getPage(), getPerPage());
    }

    private String getPage() {
        return (getMetaPagination() == null) ? "" : getMetaPagination().getPage();
    }

    private String getPerPage() {
        return "";
    }

}
