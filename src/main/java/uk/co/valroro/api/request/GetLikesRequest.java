/*
 * Query for likes on a list of ids of one likeable type, reported by constant name; the Post
 * initializer is always overwritten by the constructor's type.
 */
package uk.co.valroro.api.request;

import java.util.List;

import uk.co.valroro.api.LikeableType;

public class GetLikesRequest {
    private List<Long> likeableIds;
    private LikeableType likeableType = LikeableType.Post;

    public GetLikesRequest(LikeableType type, List<Long> ids) {
        likeableType = type;
        likeableIds = ids;
    }

    public List<Long> getLikeableIds() {
        return likeableIds;
    }

    public String getLikeableType() {
        return likeableType.name();
    }
}
