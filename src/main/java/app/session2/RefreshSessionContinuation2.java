/*
 * Resumption frame for DemoSessionRepository.refreshSession that keeps a repository reference and
 * two strings across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshSessionContinuation2 extends ContinuationImpl {
    public DemoSessionRepository L$0;
    /**
     * The two strings are refreshSession locals that must survive the suspension.
     */
    public String L$1;
    public String L$2;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public RefreshSessionContinuation2(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit lets refreshSession recognise that it is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSession(null, null, this);
    }
}
