/*
 * Holds the id of the item a like refers to.
 */
package uk.co.valroro.model;

public class Like {
    protected long likeableId;

    public long getLikeableId() {
        return likeableId;
    }
}
