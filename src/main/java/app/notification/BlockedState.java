/*
 * Suspended state for AccountCheckStep.run: the step captured when suspending, the resume result
 * and the label. invokeSuspend stores the result and re-enters run on the owning step with itself
 * as the continuation.
 */
package app.notification;

import kotlin.coroutines.Continuation;
import app.flow.AccountCheckStep;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * <p>Continuation for {@link AccountCheckStep#run}.</p>
 * 
 */
public final class BlockedState extends ContinuationImpl {
    public AccountCheckStep currentStep;
    public Object result;
    public int label;
    public final AccountCheckStep step;

    public BlockedState(AccountCheckStep accountCheckStep, Continuation continuation) {
        super(continuation);
        this.step = accountCheckStep;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit set so run treats this as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.step.run(null, this);
    }
}
