/*
 * Suspended state of QbotAuxiliaryCache.refreshEntries. It keeps an iterator, a Mutex, a request
 * function and two state objects alive, so the loop can resume after each suspension. The value
 * field receives each resumed outcome.
 */
package app.cytalio;

import java.util.Iterator;

public final class RefreshEntriesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Iterator iterator;
    public QbotAuxiliaryCache state;
    public QbotAuxiliaryOwner pageState;
    public Object value;
    public final QbotAuxiliaryCache owner;
    public kotlin.jvm.functions.Function1 request;
    public kotlinx.coroutines.sync.Mutex result;
    public int labelBits;
    public RefreshEntriesContinuation(final QbotAuxiliaryCache owner, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // Marking labelBits with the sign bit before re-entry lets refreshEntries pick up this
        // object as its continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.refreshEntries(null, null, this);
    }
}
