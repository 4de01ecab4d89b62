/*
 * Continuation frame for RemoteSessionRepository.updateSessionTitle, with a session id and one
 * untyped slot. On resume it records the value and re-enters updateSessionTitle on owner with this
 * frame.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationP6 extends ContinuationImpl {
    public int label;
    public Object result;
    public String sessionId;
    public Object extra;
    public final RemoteSessionRepository owner;

    public ResumeContinuationP6(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the sign bit of label is switched on.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSessionTitle(null, null, this);
    }
}
