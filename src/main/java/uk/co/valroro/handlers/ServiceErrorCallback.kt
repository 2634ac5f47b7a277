/*
 * Adapts a Retrofit error into an RxJava Action1 that hands the caller both the error map parsed
 * from the response body and the raw RetrofitError.
 */
package uk.co.valroro.handlers

import com.google.gson.internal.LinkedTreeMap
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.ErrorResponse

class ServiceErrorCallback(
        var callback: (error: LinkedTreeMap<*, *>?, retrofitError: RetrofitError?) -> Unit
) : Action1<RetrofitError> {
  override fun call(t: RetrofitError?) {
    callback.invoke(extractErrorBody(t), t)
  }

  protected fun extractErrorBody(errorResponse: RetrofitError?): LinkedTreeMap<*, *>? {
    try {
      // A null error, or one without an HTTP response, yields null. Any thrown RuntimeException
      // has its message passed to DebugLog before null is returned.
      if (errorResponse != null && errorResponse.response != null) {
        val response = errorResponse.getBodyAs(ErrorResponse::class.java) as ErrorResponse
        return response.errors
      }
      return null
    } catch (excpetion : RuntimeException) {
        DebugLog.countCalls(excpetion.message)
        return null
    } catch (t: Throwable) {
      return null
    }
  }

}
