/*
 * Ties an Observable to an activity's lifecycle through the provider given to the constructor.
 */
package uk.co.valroro.presenter

import com.trello.rxlifecycle.ActivityLifecycleProvider
import rx.Observable

class ActivityLifecycleBinder(private val lp: ActivityLifecycleProvider) : LifecycleBinder {

    override fun <T> bind(o: Observable<T>): Observable<T> {
        // The transformer stops emissions at the matching teardown event.
        return o.compose(lp.bindToLifecycle<T>())
    }
}
