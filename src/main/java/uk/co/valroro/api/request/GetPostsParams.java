package uk.co.valroro.api.request;

import uk.co.valroro.model.UserContent;

/**
 * Which wall to list, in which order and for which media type. The defaults are the "artist"
 * wall, the most recent first and no media filter.
 */
public class GetPostsParams {
    private String key = "artist";
    private SortType sortType = SortType.RECENT;
    private UserContent.Type assetType = UserContent.Type.TEXT;

    public GetPostsParams() {
    }

    public GetPostsParams(String key, SortType sortType) {
        this.key = key;
        this.sortType = sortType;
    }

    public GetPostsParams(String key, SortType sortType, UserContent.Type assetType) {
        this(key, sortType);
        this.assetType = assetType;
    }

    public String getKey() {
        return key;
    }

    public SortType getSortType() {
        return sortType;
    }

    public UserContent.Type getAssetType() {
        return assetType;
    }
}
