/*
 * Lets callers wrap an Observable into a lifecycle-bound one of the same type.
 */
package uk.co.valroro.presenter

import rx.Observable

interface LifecycleBinder {
    fun <T> bind(o: Observable<T>): Observable<T>
}
