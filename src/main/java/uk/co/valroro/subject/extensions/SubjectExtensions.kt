package uk.co.valroro.subject.extensions

import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.Subscription
import uk.co.valroro.logging.DebugLog

/**
 * Hands a single value to the subscriber and completes it.
 */
fun <T> Subscriber<in T>.emit(value: T) {
    if (isUnsubscribed) return
    onNext(value)
    onCompleted()
}

/**
 * Passes every value on to target; an error goes to onError and does not end target.
 */
fun <T> Observable<out T>.connectSubjects(target: Observer<in T>, onError: (Throwable) -> Unit): Subscription =
        subscribe({ target.onNext(it) }, { onError(it) })

/**
 * Passes every value on to target, which stays open when this completes.
 */
fun <T> Observable<out T>.forwardTo(target: Observer<in T>): Subscription =
        connectSubjects(target, { DebugLog.logError(it) })

/**
 * Handles the values one at a time: the next one is delivered only after the block has called the
 * request function it was given; values arriving meanwhile wait in a buffer.
 */
fun <T> Observable<out T>.forEachWith(block: (T, () -> Unit) -> Unit): Subscription =
        onBackpressureBuffer().subscribe(object : Subscriber<T>() {
            override fun onStart() {
                request(1)
            }

            override fun onNext(value: T) {
                block(value, { request(1) })
            }

            override fun onError(e: Throwable) {
                DebugLog.logError(e)
            }

            override fun onCompleted() {
            }
        })
