/*
 * Keeps every magazine post in one list and filters that list by wall type when asked.
 */
package uk.co.valroro.api.response;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.model.Post;
import uk.co.valroro.model.Posts;

public class MagazineResponse {

    private List<Post> magazinePosts = new ArrayList<>();

    /**
     * Builds a new Posts holding the entries whose wall type equals the argument, in list order,
     * and skips null posts and posts without a wall type; for wall types "a", null, "b", "a" and
     * the argument "a", it returns the first and fourth posts.
     */
    public Posts getPosts(String wallType) {
        Posts posts = new Posts();

        for (int i = 0; i < magazinePosts.size(); i++) {
            Post post = magazinePosts.get(i);

            if (post == null || post.getWallType() == null) {
                continue;
            }

            if (post.getWallType().equals(wallType)) {
                posts.add(post);
            }
        }
        return posts;
    }

}
