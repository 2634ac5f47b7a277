/*
 * Holds a boolean flag and emits this object through the inherited subject on every setFlag call,
 * even when the value is unchanged.
 */
package uk.co.valroro.application;

import uk.co.valroro.subject.PublishRxSubject;

public class FlagEvent extends PublishRxSubject<FlagEvent> {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        subject.onNext(this);
    }
}
