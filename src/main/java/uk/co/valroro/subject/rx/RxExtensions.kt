package uk.co.valroro.subject.rx

import rx.Observable
import rx.Observer
import rx.Subscription

/**
 * Passes every value on to target; an error is handed to log as text and does not end target.
 */
fun <T> Observable<out T>.subscribeTo(target: Observer<in T>, log: (String) -> Unit): Subscription =
        subscribe({ target.onNext(it) }, { log(it.toString()) })

/**
 * Passes every value on to target, which stays open when this completes.
 */
fun <T> Observable<out T>.pipeTo(target: Observer<in T>): Subscription =
        subscribeTo(target, {})
