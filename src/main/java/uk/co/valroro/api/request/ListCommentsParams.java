/*
 * Names a comment list by id and CommentType, with string forms for the API. For example, id 12
 * with CommentType.files gives "12" and "files", the constant name itself.
 */
package uk.co.valroro.api.request;

import uk.co.valroro.api.CommentType;

/**
 * The post or file whose comments are listed.
 */
public class ListCommentsParams {
    private final long id;
    private final CommentType type;

    public ListCommentsParams(long id, CommentType type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getIdStr() {
        return String.valueOf(id);
    }

    public String getTypeStr() {
        return type.name();
    }
}
