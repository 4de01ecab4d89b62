/*
 * Resume frame for DemoSessionRepository.loadAttachment. It keeps the attachment id and repository
 * across a suspension and calls loadAttachment again with itself when resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AttachmentContinuation extends ContinuationImpl {
    public String id;
    public Object result;
    public int state;
    public DemoSessionRepository repo;
    public final DemoSessionRepository repository;

    public AttachmentContinuation(DemoSessionRepository demoSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = demoSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Resume marker: the sign bit of state separates a resumption from a first call.
        this.state |= Integer.MIN_VALUE;
        return this.repository.loadAttachment(null, this);
    }
}
