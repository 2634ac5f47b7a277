package uk.co.valroro.ui.common

import retrofit.RetrofitError

/**
 * Told when a network request starts or stops and when one fails.
 */
interface INetworkListener {
    fun onNetworkLoading(busy: Boolean)

    fun onNetworkError(re: RetrofitError)
}
