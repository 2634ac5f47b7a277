/*
 * Tells a service to act on a post by wrapping the post id as a string in a StringHolder and
 * passing it to the service's update method.
 */
package uk.co.valroro.helpers;

import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.util.StringHolder;

public class DeleteCommentAction {

    protected BaseService service;
    private Long postId;

    public DeleteCommentAction(BaseService service, Long postId) {
        this.postId = postId;
        this.service = service;
    }

    public void sendUpdate() {
        // postId must not be null, because Long.toString takes a primitive and unboxing null
        // throws.
        StringHolder update = new StringHolder(Long.toString(postId));
        service.update(update);
    }


}
