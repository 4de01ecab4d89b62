/*
 * Holds the sync object, a pending value and a step for QbotProfileSync2.loadFromCache across
 * suspension. Resuming records the result, sets the label's sign bit and calls loadFromCache with
 * null and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotProfileSync2#loadFromCache}.
 */
public final class ProfileSyncLoadContinuation extends ContinuationImpl {

    public ProfileSyncLoadContinuation(QbotProfileSync2 owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public QbotProfileSync2 sync;
    public java.lang.Object pending;
    public int step;
    public Object input;
    public int label;

    public final QbotProfileSync2 owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.loadFromCache(null, this);
    }
}
