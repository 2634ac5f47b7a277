package uk.co.valroro.realtime;

import rx.Observable;
import rx.h.b_2;

import uk.co.valroro.deeplink.push.BasePn;

/**
 * Relays push notifications to whoever is currently observing.
 */
public class PushNotificationHolder {
    private b_2<BasePn> subject;

    public PushNotificationHolder() {
        subject = b_2.h();
    }

    public void publish(BasePn push) {
        subject.a_(push);
    }

    public Observable<BasePn> observe() {
        return subject.c();
    }

    public boolean hasObservers() {
        return subject.i();
    }
}
