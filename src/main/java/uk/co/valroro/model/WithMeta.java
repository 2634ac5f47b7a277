/*
 * Contract for models that carry pagination metadata, returned by getMeta.
 */
package uk.co.valroro.model;

public interface WithMeta {
    MetaPagination getMeta();
}
