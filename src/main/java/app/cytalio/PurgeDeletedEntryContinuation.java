/*
 * Resumes QbotProfileEvents.purgeDeletedEntry: invokeSuspend saves the resumed value, sets the
 * sign bit in label and calls purgeDeletedEntry with null and itself, while the Marker entry and
 * manager fields carry state across suspension.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for QbotProfileEvents.purgeDeletedEntry, keeping the entry across suspension.
 */
public final class PurgeDeletedEntryContinuation extends ContinuationImpl {
    public Marker entry;
    public Object result;
    public QbotProfileEvents manager;
    public int label;
    public final QbotProfileEvents owner;

    public PurgeDeletedEntryContinuation(QbotProfileEvents owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.purgeDeletedEntry(null, this);
    }
}
