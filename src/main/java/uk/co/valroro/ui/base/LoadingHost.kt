package uk.co.valroro.ui.base

import retrofit.RetrofitError

/**
 * A host that shows the loading state and the errors of the lists it holds.
 */
interface LoadingHost {
    fun setLoading(busy: Boolean)

    fun showError(error: RetrofitError?)
}
