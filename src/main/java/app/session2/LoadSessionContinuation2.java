/*
 * Resumption frame for DemoSessionRepository.loadSession that keeps a repository reference and a
 * string across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSessionContinuation2 extends ContinuationImpl {
    /**
     * L$0 is a saved copy of the repository, separate from the captured this$0.
     */
    public DemoSessionRepository L$0;
    public String L$1;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public LoadSessionContinuation2(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells loadSession that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSession(null, null, null, this);
    }
}
