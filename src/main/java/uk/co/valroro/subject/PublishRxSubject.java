/*
 * Uses a PublishSubject, so subscribers get only values pushed after subscribing.
 */
package uk.co.valroro.subject;

public class PublishRxSubject<T> extends AbstractRxSubject<T> {

    public PublishRxSubject() {
        subject = rx.subjects.PublishSubject.create();
    }
}
