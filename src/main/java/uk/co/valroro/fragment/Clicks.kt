/*
 * Declares a component that exposes its clicks as an Rx stream of T.
 */
package uk.co.valroro.fragment

import rx.Observable

interface Clicks<T> {
    val clicks: Observable<T>
}
