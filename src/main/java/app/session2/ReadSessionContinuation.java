/*
 * Frame for TurnItemStore.checkResourceDeleted, with four untyped slots and one CacheEntry slot.
 */
package app.session2;

import app.cache.entity.CacheEntry;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadSessionContinuation extends ContinuationImpl {
    public Object L$0;

    public Object L$1;

    public Object L$2;

    public CacheEntry L$3;

    public Object L$4;

    public Object result;

    public int label;

    public final TurnItemStore this$0;

    public ReadSessionContinuation(TurnItemStore turnItemStore$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = turnItemStore$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters checkResourceDeleted on the same store with null arguments; the OR sets only
        // the sign bit, so a label of 4 becomes -2147483644.
        return this.this$0.checkResourceDeleted(null, null, this);
    }
}
