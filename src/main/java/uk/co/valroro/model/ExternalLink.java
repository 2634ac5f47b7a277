package uk.co.valroro.model;

/**
 * A link found in a post's text.
 */
public class ExternalLink {
}
