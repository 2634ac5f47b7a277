package uk.co.valroro.api;

/**
 * What a comment or like is attached to; the constant name is the path segment the API uses.
 */
public enum AssetType {
    posts,
    files
}
