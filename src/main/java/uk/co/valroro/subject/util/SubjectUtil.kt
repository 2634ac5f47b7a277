package uk.co.valroro.subject.util

import android.app.Activity
import rx.Observable
import rx.Observer
import rx.Subscription
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.logging.DebugLog

/**
 * Passes every value of source on to target (a view's clicks to a subject, say); target stays open.
 */
fun <T> subscribeWith(source: Observable<out T>, target: Observer<in T>): Subscription =
        source.subscribe({ target.onNext(it) }, { DebugLog.logError(it) })

/**
 * Loads the service's data and hands each result to block (the service delivers on the main
 * thread) while the activity is still running.
 */
fun <T, P> withService(activity: Activity, service: BaseService<T, P>, block: (T) -> Unit): Subscription {
    val subscription = service.asObservable().subscribe({ if (!activity.isFinishing) block(it) }, { DebugLog.logError(it) })
    service.update()
    return subscription
}
