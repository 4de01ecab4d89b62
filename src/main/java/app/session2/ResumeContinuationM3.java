/*
 * Continuation frame for DemoSessionRepository.renameConversation, which takes this frame as its
 * first argument. invokeSuspend records the resume value and flags label before making that call.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationM3 extends ContinuationImpl {
    public String conversationId;
    public Object result;
    public DemoSessionRepository repository;
    public int label;
    /**
     * owner is final; repository is a separate writable slot.
     */
    public final DemoSessionRepository owner;

    public ResumeContinuationM3(DemoSessionRepository demoSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = demoSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.renameConversation(this, null, null, null);
    }
}
