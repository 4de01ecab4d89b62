/*
 * Resumption state for BenefitsCenterViewModel.register. It keeps the values that call needs
 * across suspensions and re-enters register with itself when resumed.
 */
package app.benefits;

import kotlin.jvm.functions.Function0;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Coroutine
public final class ResultContinuation extends ContinuationImpl {
    /**
     * The fields from here to thirdState are slots that register fills before suspending. Their
     * meaning is set by register, not by this class.
     */
    public BenefitsCenterViewModel owner;
    public Object firstArg;
    public Object secondArg;
    public Function0 firstState;
    public Function0 secondState;
    public VisibleBinding thirdState;
    /**
     * Receives the value this continuation was resumed with.
     */
    public Object stateHolder;
    public int pendingIndex;
    public final BenefitsCenterViewModel host;

    public ResultContinuation(BenefitsCenterViewModel benefitsCenterViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.host = benefitsCenterViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.stateHolder = result;
        // Marks the continuation as resumed; the null arguments are ignored because register
        // restores them from these fields.
        this.pendingIndex |= Integer.MIN_VALUE;
        BenefitsCenterViewModel benefitsCenterViewModel = this.host;
        return benefitsCenterViewModel.register(null, null, null, null, null, null, null, this);
    }
}
