/*
 * Emits a null event on a PublishSubject once a minute, through a Handler runnable that reposts
 * itself. The first tick comes a minute after construction. stop removes the pending post, which
 * ends the ticks.
 */
package uk.co.valroro.helpers;

import android.os.Handler;

import rx.Observable;
import rx.subjects.Subject;

/**
 * Ticks every minute
 */
public class Ticker {

    private final Subject<Void, Void> subject = rx.subjects.PublishSubject.create();
    /**
     * new Handler() binds to the constructing thread's Looper, so that thread needs one, and ticks
     * run on it.
     */
    private final Handler handler = new Handler();

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            subject.onNext(null);
            handler.postDelayed(this, 60 * 1000);
        }
    };

    public Ticker(){
        handler.postDelayed(tickRunnable, 60*1000);
    }

    public Observable<Void> getTicks() {
        return subject;
    }

    public void stop(){
        handler.removeCallbacks(tickRunnable);
    }

}
