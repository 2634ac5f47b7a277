/*
 * Names the post or file to like, with string forms for the API. For example, AssetType.posts with
 * id 7 gives "posts" and "7", the constant name being used as it stands.
 */
package uk.co.valroro.api.request;

import uk.co.valroro.api.AssetType;

/**
 * The post or file to like or unlike.
 */
public class LikeParams {
    private final AssetType likeType;
    private final long id;

    public LikeParams(AssetType likeType, long id) {
        this.likeType = likeType;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getIdStr() {
        return String.valueOf(id);
    }

    public String getLikeTypeStr() {
        return likeType.name();
    }
}
