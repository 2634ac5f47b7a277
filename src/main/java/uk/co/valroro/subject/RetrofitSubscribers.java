/*
 * Builds Observers that turn a stream's events into simple callbacks. Each onNext item fires the
 * completion callback, onError hands the failure to the error callback, and onCompleted only logs.
 * Null callbacks are skipped.
 */
package uk.co.valroro.subject;

import retrofit.RetrofitError;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;
import uk.co.valroro.logging.DebugLog;

public class RetrofitSubscribers {

    /**
     * Lets a no-argument onSuccess lambda stand in wherever an Rx Action0 is expected, since call
     * forwards to onSuccess.
     */
    public interface CompletionCallback extends Action0 {
        void onSuccess();

        @Override
        default void call() {
            onSuccess();
        }
    }

    public interface ResultCallback<T> extends Action1<T> {
    }

    public static <T> Observer<T> subscriberWithErrorHandling(final CompletionCallback completionCallback, final Action1<RetrofitError> errorCallback) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
                DebugLog.logEmpty();

            }

            @Override
            public void onError(Throwable e) {
                DebugLog.logEmpty();
                if (errorCallback != null) {
                    if (e instanceof RetrofitError) {
                        RetrofitError error = (RetrofitError) e;
                        DebugLog.logObject(error);

                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorCallback.call(error);

                        } else {
                            errorCallback.call(error);
                        }
                    } else {
                        // Failures that are not a RetrofitError reach the error callback as null,
                        // so the callback must accept a null argument.
                        errorCallback.call(null);

                    }

                }
            }

            @Override
            public void onNext(T t) {
                DebugLog.logEmpty();
                if (completionCallback != null) {
                    // The emitted item itself is ignored, and the callback fires once per item
                    // rather than on completion.
                    completionCallback.call();
                }

            }
        };
    }


}
