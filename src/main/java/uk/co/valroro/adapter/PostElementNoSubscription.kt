package uk.co.valroro.adapter

/**
 * Stands in for the content of a subscribers-only post; shown as the paywall.
 */
class PostElementNoSubscription
