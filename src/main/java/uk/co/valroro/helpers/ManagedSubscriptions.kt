/*
 * Puts each subscription made through it into one CompositeSubscription, which unsubscribeAll
 * clears. Clearing leaves it usable, so new subscriptions can follow. Errors that end a stream are
 * only logged.
 */
package uk.co.valroro.helpers

import rx.Observable
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.Service
import uk.co.valroro.logging.DebugLog

/**
 * Keeps the subscriptions of a screen or presenter so that they can all be cancelled at once.
 */
class ManagedSubscriptions {

    private val subscriptions = CompositeSubscription()

    fun unsubscribeAll() {
        subscriptions.clear()
    }

    fun <T> subscribe(service: Service<T, *>, onNext: Action1<T>, onError: Action1<Throwable>) {
        subscribe(service.asObservable(), onNext)
        // A service reports failures as items of errorObservable, which go to onError; an error
        // that ends that stream itself is only logged.
        subscriptions.add(service.errorObservable().subscribe(Action1<Throwable> { onError.call(it) }, logError))
    }

    fun <T> subscribe(service: Service<T, *>, onNext: Action1<T>) {
        subscribe(service.asObservable(), onNext)
    }

    fun <T> subscribe(observable: Observable<T>, onNext: Action1<in T>) {
        subscriptions.add(observable.subscribe(onNext, logError))
    }

    private val logError = Action1<Throwable> { DebugLog.logError(it) }
}
