/*
 * Holds one Like from a reply and hands it back through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Like;

public class CreateLikeResponse {
    protected Like like;

    public Like getLike() {
        return like;
    }
}
