/*
 * Runs compute on the io scheduler and delivers its result on the Android main thread as a
 * one-item Observable. The Observable is cold: every subscription runs compute again and
 * overwrites the shared value field, which getValue reads.
 */
package uk.co.valroro.subject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import uk.co.valroro.logging.DebugLog;

public abstract class RxTask<T> {

    private T value;

    public Observable<T> toObservable() {
        return Observable.create(new Observable.OnSubscribe() {
            public void call(Object observable) {
                emitValue((Subscriber) observable);
            }

            public void emitValue(Subscriber<? super T> subscriber) {

                try {
                    value = compute();

                    subscriber.onNext(value);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    DebugLog.logError(ex);
                    subscriber.onError(ex);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected abstract T compute() throws Exception;

    public T getValue() {
        return value;
    }


    @Override
    public String toString() {
        return "RxTask{" +
                "value=" + value +
                '}';
    }

    /**
     * The second argument is handed on as the error callback of subscriberWithErrorHandling.
     */
    public Subscription subscribe(RetrofitSubscribers.CompletionCallback completionCallback, RetrofitSubscribers.ResultCallback resultCallback) {

        return toObservable().subscribe(RetrofitSubscribers.subscriberWithErrorHandling(completionCallback, resultCallback));

    }
}
