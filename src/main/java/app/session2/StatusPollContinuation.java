/*
 * Keeps a repository and a string across a suspension of DemoSessionRepository.setTyping and, on
 * resume, records the value and re-enters setTyping with itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusPollContinuation extends ContinuationImpl {

    public DemoSessionRepository L$0;
    public String L$1;
    public java.lang.Object result;
    public int label;
    public final DemoSessionRepository owner;

    public StatusPollContinuation(DemoSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Two nulls precede this continuation, and its return value goes straight back.
        return owner.setTyping(null, null, this);
    }
}
