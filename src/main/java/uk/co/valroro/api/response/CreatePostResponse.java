/*
 * Holds one Post from a reply and hands it back through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Post;

public class CreatePostResponse {
    protected Post post;

    public Post getPost() {
        return post;
    }
}
