/*
 * Relays published values through a PublishSubject and delivers them on the Android main thread;
 * subscribers see only values published after they subscribe.
 */
package uk.co.valroro.application;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.Subject;

public class CachedSubject<T> {

    protected Subject<T, T> subject = rx.subjects.PublishSubject.create();

    public Observable<T> observe() {
        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    public void publish(T update) {
        subject.onNext(update);
    }
}
