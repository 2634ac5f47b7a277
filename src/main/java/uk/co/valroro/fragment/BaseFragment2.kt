package uk.co.valroro.fragment

import android.support.v4.app.Fragment
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import uk.co.valroro.ui.SnackbarHelper

/**
 * A plain fragment that keeps the subscriptions it makes so that they can be dropped together.
 */
abstract class BaseFragment2 : Fragment() {

    private val subscriptions = mutableListOf<Subscription>()

    fun <T> subscribeObservable(observable: Observable<T>, onNext: Action1<T>) {
        subscriptions.add(observable.subscribe(onNext))
    }

    fun unsubscribeAll() {
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    fun snackbarHelper(): SnackbarHelper? = activity?.let { SnackbarHelper(it) }

    override fun onDestroy() {
        unsubscribeAll()
        super.onDestroy()
    }
}
