/*
 * Binds an Observable to a fragment's lifecycle by composing it with the provider's
 * bindToLifecycle transformer.
 */
package uk.co.valroro.presenter

import com.trello.rxlifecycle.FragmentLifecycleProvider
import rx.Observable

class FragmentLifecycleBinder(private val lp: FragmentLifecycleProvider) : LifecycleBinder {
    override fun <T> bind(o: Observable<T>): Observable<T> {
        return o.compose(lp.bindToLifecycle<T>())
    }
}
