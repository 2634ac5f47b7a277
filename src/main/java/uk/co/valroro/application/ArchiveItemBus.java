/*
 * Broadcasts ArchiveItem events through a BehaviorSubject: publish wraps each item in an
 * ArchiveItemEvent and events exposes the stream, so a new subscriber first receives the latest
 * event published, if any.
 */
package uk.co.valroro.application;

import rx.Observable;
import rx.subjects.Subject;

import uk.co.valroro.model.ArchiveItem;

public class ArchiveItemBus {

    public static class ArchiveItemEvent {
        public final ArchiveItem item;
        public final boolean flag;
        public final int priority;

        /**
         * Every event gets flag true and priority 100; only the item differs between events.
         */
        public ArchiveItemEvent(ArchiveItem item) {
            this.item = item;
            this.flag = true;
            this.priority = 100;
        }
    }

    protected Subject<ArchiveItemEvent, ArchiveItemEvent> subject = rx.subjects.BehaviorSubject.create();

    public Observable<ArchiveItemEvent> events() {
        return subject.asObservable();
    }

    public void publish(ArchiveItem at) {
        subject.onNext(new ArchiveItemEvent(at));
    }

}
