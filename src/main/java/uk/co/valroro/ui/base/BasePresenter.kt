/*
 * Base for presenters that keeps all their subscriptions in one ManagedSubscriptions, so they can
 * be dropped together. onPause drops them, and subclasses resubscribe by overriding onCreate.
 */
package uk.co.valroro.ui.base

import rx.Observable
import rx.functions.Action1
import uk.co.valroro.api.service.Service
import uk.co.valroro.helpers.ManagedSubscriptions

open class BasePresenter {

    /**
     * This is never reassigned here, so subscriptions made after a pause go into the same
     * container.
     */
    private var managedSubscriptions = ManagedSubscriptions()

    fun unsubscribeAll() {
        managedSubscriptions.unsubscribeAll()
    }

    fun <T> subscribe(service: Service<T, *>, action1: Action1<T>, onError: Action1<Throwable>) {
        managedSubscriptions.subscribe(service, action1, onError)
    }

    fun <T> subscribe(service: Service<T, *>, action1: Action1<T>) {
        managedSubscriptions.subscribe(service, action1)
    }

    fun <T> subscribe(observable: Observable<T>, action1: Action1<T>) {
        managedSubscriptions.subscribe(observable, action1)
    }

    /**
     * Subscribes what the presenter listens to; called again on every resume.
     */
    open fun onCreate() {}

    open fun onPause() =  unsubscribeAll()
}
