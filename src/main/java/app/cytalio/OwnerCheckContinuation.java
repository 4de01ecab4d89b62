/*
 * Carries resumption state for QbotAuxiliaryCache.withOwnerCheck; on resume it stores the outcome
 * and calls withOwnerCheck again with a null first argument and itself as continuation.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerCheckContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final QbotAuxiliaryCache owner;

    public OwnerCheckContinuation(QbotAuxiliaryCache owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.withOwnerCheck(null, this);
    }
}
