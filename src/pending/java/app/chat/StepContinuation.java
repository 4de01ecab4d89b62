package app.chat;

import app.auth3.CacheScope;

/**
 * Continuation for cleanupStage; the fields hold its locals between resumptions.
 */
public final class StepContinuation extends bc.c_2 {
    public Object input;
    public int resumeState;
    public CacheScope stepper;

    public final AccountDeletionCleanup owner;

    public StepContinuation(AccountDeletionCleanup owner, bc.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object result) {
        this.input = result;
        // The sign bit marks a resumption, so cleanupStage reads its state from here rather than
        // from the null arguments.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.cleanupStage(null, null, this);
    }
}
