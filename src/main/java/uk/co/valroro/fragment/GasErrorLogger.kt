/*
 * Serves as an Rx action for Retrofit failures; each error only increments a "GAS ERROR" call
 * count, and the error itself is not read.
 */
package uk.co.valroro.fragment

import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.logging.DebugLog

object GasErrorLogger : Action1<RetrofitError> {
    override fun call(error: RetrofitError?) {
        logError(error)
    }

    fun logError(e: RetrofitError?) {
        DebugLog.countCalls("GAS ERROR")
    }
}
