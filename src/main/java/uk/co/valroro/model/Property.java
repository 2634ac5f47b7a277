package uk.co.valroro.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.h.a_2;
import rx.h.c_2;

/**
 * Emits a value only when it differs from the last one; null values are always emitted.
 */
public class Property<T> {

    private c_2<T, T> subject = a_2.h();
    private T lastValue;

    public Observable<T> asObservable() {
        // Delivers values on the Android main thread.
        return subject.a(AndroidSchedulers.mainThread()).c();
    }

    public void onNext(T t) {
        if (lastValue == null || !lastValue.equals(t)) {
            subject.a_(t);
        }
        lastValue = t;
    }
}
