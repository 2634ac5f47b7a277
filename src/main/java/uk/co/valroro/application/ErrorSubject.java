/*
 * Declares ErrorSubject as a CachedSubject of Exception values and adds nothing to it.
 */
package uk.co.valroro.application;

public class ErrorSubject extends CachedSubject<Exception> {
}
