/*
 * Resumption state for CreditGrantController.fetchUserPlanTier. On resume it stores the result and
 * re-enters that method with itself.
 */
package app.benefits;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation
public final class DocumentContinuation extends ContinuationImpl {

    public CreditGrantController holder;

    public Object pendingResult;

    public int resultFlags;

    public final CreditGrantController host;

    public DocumentContinuation(CreditGrantController creditGrantController, ContinuationImpl continuation) {
        super(continuation);
        this.host = creditGrantController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        // The sign bit tells fetchUserPlanTier that this is a resumption, not a fresh call.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.host.fetchUserPlanTier(this);
    }
}
