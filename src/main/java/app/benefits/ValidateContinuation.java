/*
 * Resumption state for BenefitsCenterViewModel.awaitSession. Resuming stores the result and
 * re-enters awaitSession with a null first argument and itself.
 */
package app.benefits;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine continuation
public final class ValidateContinuation extends ContinuationImpl {

    public BenefitsCenterViewModel owner;

    /**
     * Saved here across a suspension, alongside owner, for awaitSession to read back.
     */
    public BenefitsCenterScope scope;

    public Object pendingResult;

    public int continuationFlags;

    public final BenefitsCenterViewModel host;

    public ValidateContinuation(BenefitsCenterViewModel benefitsCenterViewModel, Continuation continuation) {
        super(continuation);
        this.host = benefitsCenterViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        // The sign bit marks a resumption rather than a fresh call.
        this.continuationFlags |= Integer.MIN_VALUE;
        return this.host.awaitSession(null, this);
    }
}
