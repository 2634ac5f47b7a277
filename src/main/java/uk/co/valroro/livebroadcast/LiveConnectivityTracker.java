package uk.co.valroro.livebroadcast;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tells whether the stream has been connected recently: a channel reports true while the last
 * connected report is younger than its window, checked every second.
 */
public class LiveConnectivityTracker {

    private volatile long lastConnectedAt = 0;

    public void setConnected(boolean connected) {
        if (connected) {
            lastConnectedAt = System.currentTimeMillis();
        }
    }

    public Observable<Boolean> createChannel(final long windowMs) {
        return Observable.interval(0, 1, TimeUnit.SECONDS).map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long tick) {
                return System.currentTimeMillis() - lastConnectedAt < windowMs;
            }
        }).distinctUntilChanged();
    }
}
