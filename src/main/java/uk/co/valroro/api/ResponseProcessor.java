/*
 * Maps a decoded response object of type F to the result type T.
 */
package uk.co.valroro.api;

public interface ResponseProcessor<T, F> {

    T convert(F listing);
}
