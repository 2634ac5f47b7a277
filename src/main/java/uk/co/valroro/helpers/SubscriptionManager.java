/*
 * Keeps every RxJava subscription made through its subscribe methods in one list, so the owner can
 * cancel them all at once. Each new subscription is registered with LeakDetector together with its
 * receiver. unsubscribeAll reports each one destroyed there and then clears the list, so the
 * manager can be used again.
 */
package uk.co.valroro.helpers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.api.service.Service;
import uk.co.valroro.network.LeakDetector;
import uk.co.valroro.logging.DebugLog;

public class SubscriptionManager {
    protected List<Subscription> subscriptions = new ArrayList<> ();

    public void unsubscribeAll() {
        DebugLog.logEmpty();
        // Each subscription is cancelled and reported to LeakDetector first; the list is emptied
        // only after the loop finishes.
        for (Subscription subscription : subscriptions) {
            DebugLog.logError(subscription);
            subscription.unsubscribe();
            LeakDetector.trackDestroyed(subscription);
        }

        subscriptions.clear();
    }

    /**
     * Only a success action is given, so an error from the observable goes to RxJava's default
     * handling, which throws OnErrorNotImplementedException.
     */
    public <T> void subscribe(Observable<T> observable, Action1<T> action) {
        Subscription sub = observable.subscribe(action);

        DebugLog.logPair(sub, action);
        addSubscription(sub, action);
    }

    public <T> void subscribe(Service<T, ?> service, Action1<T> action) {
        subscribe(service.asObservable(), action);
    }

    public <T> void subscribe(Service<T, ?> service, Action1<T> action, Action1<Throwable> errorReceiver) {
        Subscription sub = service.asObservable().subscribe(action, errorReceiver);
        DebugLog.logError(sub);

        addSubscription(sub, action);
    }

    /**
     * The subscription stays in the list, paired in LeakDetector with its receiver, until
     * unsubscribeAll runs.
     */
    private void addSubscription(Subscription subscription, Action1 receiver) {
        subscriptions.add(subscription);
        LeakDetector.trackWithDetail(subscription, receiver);
    }
}
