/*
 * A page of friend requests with pagination metadata. getTotalCount reads the total from meta, so
 * meta must be present.
 */
package uk.co.valroro.model;

import java.util.List;

public class FriendRequests extends ModelList<FriendRequest> implements WithMeta {
    private List<FriendRequest> friendRequests;
    private MetaPagination meta;

    public int getTotalCount() {
        return meta.getTotalCount();
    }

    @Override
    public List<FriendRequest> getList() {
        return friendRequests;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }
}
