package uk.co.valroro.api.request;

/**
 * An archive listing: a null folder id means the top level, a null asset type means no filter,
 * and the tag names a tagged folder.
 */
public class ArchiveRequest {
    private final Long folderId;
    private final String assetType;
    private final boolean folders;
    private final String tag;

    public ArchiveRequest(Long folderId, String assetType, boolean folders, String tag) {
        this.folderId = folderId;
        this.assetType = assetType;
        this.folders = folders;
        this.tag = tag;
    }

    public Long getFolderId() {
        return folderId;
    }

    public String getAssetType() {
        return assetType;
    }

    public boolean isFolders() {
        return folders;
    }

    public String getTag() {
        return tag;
    }
}
