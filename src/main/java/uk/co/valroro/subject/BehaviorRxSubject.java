/*
 * Uses a BehaviorSubject, so new subscribers first get the latest value.
 */
package uk.co.valroro.subject;

public class BehaviorRxSubject<T> extends AbstractRxSubject<T> {


    public BehaviorRxSubject() {
        subject = rx.subjects.BehaviorSubject.create();
    }
}
