/*
 * Continuation frame for DemoSessionRepository.reload. The final owner is the instance re-entered
 * on resume, and it is distinct from the writable repository field.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationL3 extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public DemoSessionRepository repository;
    public int label;
    public final DemoSessionRepository owner;

    public ResumeContinuationL3(DemoSessionRepository demoSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = demoSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // label keeps its low bits; only bit 31 is switched on.
        this.label |= Integer.MIN_VALUE;
        return this.owner.reload(null, null, null, this);
    }
}
