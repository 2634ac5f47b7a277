/*
 * Value stream contract: observe it, push values, check for listeners.
 */
package uk.co.valroro.subject;

import rx.Observable;

public interface RxSubject<T> {
    public Observable<T> asObservable();
    public void onNext(T value);
    public boolean hasObservers();
}
