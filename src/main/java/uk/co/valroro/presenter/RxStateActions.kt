/*
 * Keeps the current state in a BehaviorSubject seeded with the initial state, so each subscriber
 * first receives the latest value. moveTo publishes a new state, either given directly or computed
 * from the current one. whenEnterExit turns the stream into enter and exit booleans for one chosen
 * state. saveState stores the current value in a Bundle under the class's qualified name, and
 * loadState restores it through moveTo.
 */
package uk.co.valroro.presenter

import android.os.Bundle
import android.os.Parcelable
import rx.Observable
import rx.subjects.BehaviorSubject
import uk.co.valroro.logging.DebugLog

/**
 * Used to convert parcelable types into an RxJava stream.
 */
class RxStateActions<T : Parcelable>(initialState: T) : SavesState {

    private val states: BehaviorSubject<T> = BehaviorSubject.create()

    init {
        states.onNext(initialState)
    }

    fun moveTo(newState: T) {
        with(newState) {
            DebugLog.logError(this)
            states.onNext(this)
        }
    }

    fun moveTo(f: (T) -> T) {
        // Reads the latest state, which init has already set, and applies f to it.
        with (states.value) {
            moveTo(f(this))
        }
    }

    fun whenEnterExit(state: T): Observable<Boolean> {
        // Each subscriber of the returned observable gets its own flag, so every subscription
        // starts with no previous value.
        return Observable.defer {
        var lastVal: Boolean? = null
        states.flatMap<Boolean> {
            val nowVal = it == state
            val changed = lastVal != nowVal
            val isFirst = lastVal == null
            lastVal = nowVal
            // The first emission yields true only when the stream starts in the state, and nothing
            // otherwise. For example, with state B, the sequence A, B, A emits true and then
            // false.
            if (isFirst) {
                when (nowVal) {
                    true -> Observable.just(true)
                    else -> Observable.never()
                }
            } else if (changed) {
                Observable.just(nowVal)
            } else{
                Observable.never()
            }
        }
        }
    }

    override fun saveState(outState: Bundle?) {
        outState?.putParcelable(RxStateActions::class.qualifiedName, states.value)
    }

    override fun loadState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            with(it.getParcelable<T>(RxStateActions::class.qualifiedName)) {
                moveTo(this)
            }
        }
    }
}
