/*
 * Bridges a Kovenant deferred to an rx Observable, so subscribers get whatever value is passed to
 * resolve.
 */
package uk.co.valroro.subject

import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.rx.toObservable
import rx.Observable

/**
 * Exposes a Kovenant deferred as an rx Observable that emits once the value is resolved.
 */
class ObservablePromise<T : Any?> {
    private val deferred = deferred<T?, Exception>()
    /**
     * Built once, so every caller shares one observable.
     */
    private val observable : Observable<T?> = deferred.promise.toObservable()

    fun resolve(value: T? = null) {
        deferred.resolve(value)
    }

    fun toObservable(): Observable<T?> = observable

    fun emit() = resolve()

    fun complete() = resolve()

    fun getResult(): Observable<T?> = observable
}
