/*
 * Resumption frame for DemoSessionRepository.releaseSession that keeps a repository reference and
 * a string across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReleaseContinuation extends ContinuationImpl {
    public DemoSessionRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public ReleaseContinuation(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Here releaseSession takes the continuation as its first argument, ahead of the other
        // two.
        return this.this$0.releaseSession(this, null, false);
    }
}
