/*
 * Holds the id of one liked item as a nullable Long.
 */
package uk.co.valroro.api.response;

public class Likeable {
    Long likeableId;

    public Long getLikeableId() {
        return likeableId;
    }
}
