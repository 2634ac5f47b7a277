/*
 * Wraps an Rx Subject so values pushed through onNext reach subscribers on the Android main
 * thread; subclasses choose the Subject kind by assigning subject in their constructors.
 */
package uk.co.valroro.subject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.Subject;
import uk.co.valroro.logging.DebugLog;

public abstract class AbstractRxSubject<T> implements RxSubject<T> {

    protected Subject<T, T> subject;

    @Override
    public Observable<T> asObservable() {

        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onNext(T value) {
        DebugLog.logTag(getClass().getSimpleName());
        subject.onNext(value);
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
