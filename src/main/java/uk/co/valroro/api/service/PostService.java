/*
 * Looks up one post by id. doWork answers from PostDatabase when the post is stored there;
 * otherwise it fetches the post from DiscipleApi and stores it for later lookups.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Post;

public class PostService extends UncachedService<Post, Long> {

    protected PostDatabase postDatabase;
    protected DiscipleApi discipleApi;

    protected PostService() {
    }


    @SuppressWarnings("DesignForExtension")
    @Override
    protected Post doWork(Long postId) {
        Post p = postDatabase.get(postId);
        if (p != null) {
            DebugLog.logTag("cached: " + p.toString());
            return p;
        }
        // The id is sent as text. If the response holds no post, null is returned and nothing is
        // stored.
        Post post = discipleApi.getPost(String.valueOf(postId)).getPost();
        if (post != null) {
            postDatabase.put(post);
        }
        return post;
    }
}
