/*
 * A page of friend items with pagination metadata. The list starts empty, so a fresh instance
 * returns an empty list rather than null.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class Friends extends ModelList<FriendItem> implements WithMeta{

    private List<FriendItem> friendships = new ArrayList<>();

    private MetaPagination meta;

    @Override
    public List<FriendItem> getList() {
        return friendships;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }

}
