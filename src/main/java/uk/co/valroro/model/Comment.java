package uk.co.valroro.model;

/**
 * A comment on a post or file; a sticker comment carries its sticker instead of text or media.
 */
public class Comment extends UserContent {

    private long commentableId;
    private Sticker sticker;

    public long getCommentableId() {
        return commentableId;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public boolean hasSticker() {
        return sticker != null;
    }
}
