/*
 * Continuation frame for DemoSessionRepository.removeConversation. invokeSuspend records the
 * resume value, sets the top bit of label and calls removeConversation on the final owner with
 * this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationN3 extends ContinuationImpl {
    public String conversationId;
    public Object result;
    /**
     * A writable slot, separate from owner.
     */
    public DemoSessionRepository repository;
    public int label;
    public final DemoSessionRepository owner;

    public ResumeContinuationN3(DemoSessionRepository demoSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = demoSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeConversation(null, null, this);
    }
}
