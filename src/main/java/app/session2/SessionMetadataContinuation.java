/*
 * Carries five objects and a ControlSessionMetadataBatchResponse across a suspension of
 * RemoteSessionRepository.fetchSessionMetadataBatch, then re-enters that method with itself once
 * resumed.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.ControlSessionMetadataBatchResponse;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionMetadataContinuation extends ContinuationImpl {

    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    /**
     * The batch response received before suspending is kept here for use after the resume.
     */
    public ControlSessionMetadataBatchResponse L$5;
    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public SessionMetadataContinuation(RemoteSessionRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Two nulls come first, and the saved values reach the method through this object.
        return owner.fetchSessionMetadataBatch(null, null, this);
    }
}
