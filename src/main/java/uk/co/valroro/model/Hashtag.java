package uk.co.valroro.model;

/**
 * A hashtag in a post's text, without the leading '#'.
 */
public class Hashtag {
    protected String text;

    public String getText() {
        return text;
    }
}
