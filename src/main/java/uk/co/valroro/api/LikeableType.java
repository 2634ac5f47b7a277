package uk.co.valroro.api;

/**
 * The constant name is the likeable_type value the API uses.
 */
public enum LikeableType {
    Post,
    Asset
}
