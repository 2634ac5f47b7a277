package uk.co.valroro.api;

/**
 * What a comment list belongs to; the constant name is the path segment the API uses.
 */
public enum CommentType {
    posts,
    files
}
