/*
 * Resumption frame for AuthRepository.logout that keeps one untyped local across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateContinuation2 extends ContinuationImpl {
    /**
     * The untyped slot holds whatever logout needs to read again after it resumes.
     */
    public Object L$0;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public ValidateContinuation2(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this frame as a resumption for logout.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.logout(this);
    }
}
