/*
 * Holds one Comment from a reply and hands it back through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Comment;

public class CreateCommentResponse {
    protected Comment comment;

    public Comment getComment() {
        return comment;
    }
}
