/*
 * Resumption frame for DemoSessionRepository.expireSession that keeps a repository reference and a
 * string across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExpireSessionContinuation extends ContinuationImpl {
    /**
     * L$0 holds the repository as a saved local, apart from the captured this$0.
     */
    public DemoSessionRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public ExpireSessionContinuation(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit lets expireSession tell a resumption apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.expireSession(null, null, this);
    }
}
