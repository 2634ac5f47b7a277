// Stand-in for rxlifecycle-kotlin 0.6 (com.trello.rxlifecycle.kotlin), which no registry serves.
package com.trello.rxlifecycle.kotlin

import com.trello.rxlifecycle.FragmentLifecycleProvider
import rx.Observable

fun <T> Observable<T>.bindToLifecycle(provider: FragmentLifecycleProvider): Observable<T> =
        this.compose(provider.bindToLifecycle<T>())
