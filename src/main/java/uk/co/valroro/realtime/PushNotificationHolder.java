/*
 * Relays push notifications to the current observers through a PublishSubject; a push published
 * while no one is observing is not kept for later observers.
 */
package uk.co.valroro.realtime;

import rx.Observable;
import rx.subjects.PublishSubject;

import uk.co.valroro.deeplink.push.BasePn;

public class PushNotificationHolder {
    private PublishSubject<BasePn> subject;

    public PushNotificationHolder() {
        subject = PublishSubject.create();
    }

    public void publish(BasePn push) {
        subject.onNext(push);
    }

    public Observable<BasePn> observe() {
        return subject.asObservable();
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
