/*
 * Holds a value as a stream delivered on the Android main thread, with the latest value replayed
 * to new subscribers.
 */
package uk.co.valroro.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class Property<T> {

    private Subject<T, T> subject = BehaviorSubject.create();
    private T lastValue;

    public Observable<T> asObservable() {
        return subject.observeOn(AndroidSchedulers.mainThread()).asObservable();
    }

    public void onNext(T t) {
        // Consecutive equal values emit once; after null, any value emits.
        if (lastValue == null || !lastValue.equals(t)) {
            subject.onNext(t);
        }
        lastValue = t;
    }
}
