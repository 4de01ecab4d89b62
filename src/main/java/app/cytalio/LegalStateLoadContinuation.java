/*
 * Keeps the suspended state of the static LegalStateStore.load. On resume it stores the result,
 * sets label's sign bit and calls load again with the captured store.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.ui.EffectLambda;

public final class LegalStateLoadContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public LegalStateStore previousStore;
    public EffectLambda config;
    public long timeout;

    public final LegalStateStore store;

    public LegalStateLoadContinuation(final LegalStateStore store, final ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // Besides the store and this frame, 0L and two nulls fill the other slots.
        return LegalStateStore.load(store, 0L, null, null, this);
    }
}
