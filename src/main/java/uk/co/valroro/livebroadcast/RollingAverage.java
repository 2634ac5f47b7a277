package uk.co.valroro.livebroadcast;

import java.util.ArrayDeque;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Average of the last samples fed to it (bitrates in kbit/s, or 1 for each disconnect); each new
 * sample publishes the new average.
 */
public class RollingAverage {

    private static final int WINDOW = 10;

    private final ArrayDeque<Long> samples = new ArrayDeque<>();
    private final PublishSubject<Long> averages = PublishSubject.create();

    public synchronized void onNext(long sample) {
        samples.addLast(sample);
        if (samples.size() > WINDOW) {
            samples.removeFirst();
        }
        averages.onNext(average());
    }

    /**
     * 0 before the first sample.
     */
    public synchronized long average() {
        if (samples.isEmpty()) return 0;
        long sum = 0;
        for (long sample : samples) sum += sample;
        return sum / samples.size();
    }

    public Observable<Long> observeAverage() {
        return averages;
    }

    public synchronized void reset() {
        samples.clear();
    }
}
