/*
 * Keeps one replaying subject per long key, created on first lookup, plus a global publish
 * subject. publish pushes each value to both, so a key's subscribers get its latest value even if
 * it was sent before they subscribed, while the global stream carries only live values. A
 * Subscription returned by subscribe removes its key's subject once that subject has no observers.
 */
package uk.co.valroro.subject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RxSubjectCache<T> {
    private Map<Long, RxSubject<T>> subjectsByKey = new HashMap<>();
    protected PublishRxSubject<T> globalSubject = new PublishRxSubject<>();

    public Subscription subscribe(final long key, Action1<T> action){
        final RxSubject<T> subject = getSubject(key);
        final Subscription subscription = subject.asObservable().subscribe(action);

        return new Subscription() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
                // drop the per-key subject once its last observer is gone
                if(!subject.hasObservers()){
                    subjectsByKey.remove(key);
                }
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }

    /**
     * Calling getSubject here creates and stores a subject for an unseen key as a side effect.
     */
    public boolean hasObserversFor(long key){
        return getSubject(key).hasObservers() || globalSubject.hasObservers();
    }

    public void publish(long key, T value){
        getSubject(key).onNext(value);
        globalSubject.onNext(value);
    }

    public RxSubject<T> getSubject(long key){
        RxSubject<T> subject = subjectsByKey.get(key);
        if(subject == null){
            subject = new BehaviorRxSubject<T>();
            subjectsByKey.put(key, subject);
        }
        return subject;
    }

    public Observable<T> asObservable() {
        return globalSubject.asObservable();
    }
}
