/*
 * Saved state for a suspended AccountDeletionCleanup.cleanupStage call, holding a CacheScope
 * across suspension.
 */
package app.chat;

import app.auth3.CacheScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public Object input;
    public int resumeState;
    public CacheScope stepper;

    public final AccountDeletionCleanup owner;

    public StepContinuation(AccountDeletionCleanup owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.resumeState |= Integer.MIN_VALUE;
        // Resuming stores the result in input, sets the sign bit of resumeState and re-enters
        // cleanupStage with both other arguments null.
        return this.owner.cleanupStage(null, null, this);
    }
}
