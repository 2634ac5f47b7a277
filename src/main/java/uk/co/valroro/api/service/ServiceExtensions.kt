/*
 * Extension functions that subscribe lifecycle-bound callbacks to a Service's next result and,
 * optionally, its next error, then call update with an optional parameter. The callbacks are bound
 * before update runs, so they are already listening when the request starts.
 */
package uk.co.valroro.api.service

import retrofit.RetrofitError
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.presenter.LifecycleBinder

fun <T, P> Service<T, P>.bindUpdate(lifecycleBinder: LifecycleBinder, requestParam: P? = null, onResult: (T) -> Unit) {
    DebugLog.logEmpty()
    bindFirst(lifecycleBinder, onResult)
    update(requestParam)
}

/**
 * Each callback has its own one-shot subscription, so a result does not cancel the error
 * subscription, and the reverse.
 */
fun <T, P> Service<T, P>.bindUpdate(lifecycleBinder: LifecycleBinder, requestParam: P? = null, onResult: (T) -> Unit, onError: (RetrofitError) -> Unit) {
    DebugLog.logEmpty()
    bindFirst(lifecycleBinder, onResult)
    bindErrorFirst(lifecycleBinder, onError)
    update(requestParam)
}

private fun <T, P> Service<T, P>.bindFirst(lifecycleBinder: LifecycleBinder, onResult: (T) -> Unit) {
    DebugLog.logEmpty()
    // take(1) completes after the first emission, so onResult runs at most once for each
    // bindUpdate call.
    lifecycleBinder.bind(asObservable().take(1)).subscribe { onResult(it) }
}

private fun <T, P> Service<T, P>.bindErrorFirst(lifecycleBinder: LifecycleBinder, onError: (RetrofitError) -> Unit) {
    DebugLog.logEmpty()
    lifecycleBinder.bind(errorObservable().take(1)).subscribe { onError(it) }
}
