package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for SessionManager.purgeDeletedEntry, keeping the entry across suspension.
 */
public final class PurgeDeletedEntryContinuation extends ContinuationImpl {
    public Marker entry;
    public Object result;
    public SessionManager manager;
    public int label;
    public final SessionManager owner;

    public PurgeDeletedEntryContinuation(SessionManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit signals a resume to purgeDeletedEntry.
        this.label |= Integer.MIN_VALUE;
        return this.owner.purgeDeletedEntry(null, this);
    }
}
