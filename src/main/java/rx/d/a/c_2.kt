/*
 * Inline shorthands for creating RxJava subjects: a behavior subject, either empty or seeded with
 * an initial value, and a publish subject.
 */
@file:JvmName("c_2")

package rx.d.a

import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

inline fun <T> a(): BehaviorSubject<T> = BehaviorSubject.create<T>()

inline fun <T> a(value: T): BehaviorSubject<T> = BehaviorSubject.create(value)

inline fun <T> b(): PublishSubject<T> = PublishSubject.create<T>()
