/*
 * Saved state for EnvironmentRepository.saveSnapshot, with slots for the repository and a cache
 * lease.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateContinuation extends ContinuationImpl {
    public EnvironmentRepository L$0;

    public UserCacheDaoLease L$1;

    public Object result;

    public int label;

    public final EnvironmentRepository this$0;

    public ValidateContinuation(EnvironmentRepository environmentRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = environmentRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Calls saveSnapshot again with a null argument and this frame, after storing the resume
        // value and flagging label.
        return this.this$0.saveSnapshot(null, this);
    }
}
