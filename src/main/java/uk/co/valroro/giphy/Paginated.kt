package uk.co.valroro.giphy

/**
 * A page of results and how to fetch the one after it.
 */
class Paginated<T>(val value: T, val next: () -> T)
