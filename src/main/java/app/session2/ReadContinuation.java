/*
 * Resumption frame for DemoSessionRepository.readSession that keeps a repository reference and a
 * string across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public DemoSessionRepository L$0;
    /**
     * A string local of readSession saved across the suspension.
     */
    public String L$1;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public ReadContinuation(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the frame as resuming, so readSession does not create a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readSession(null, this);
    }
}
