/*
 * An RxJava error action that takes a Retrofit error and does nothing with it.
 */
package uk.co.valroro.activity

import retrofit.RetrofitError

object NoOpErrorAction : rx.functions.Action1<RetrofitError> {
    override fun call(p1: RetrofitError) {
        // Errors are ignored.
        ignoreError(p1)
    }

    fun ignoreError(error: RetrofitError) {

    }

}
