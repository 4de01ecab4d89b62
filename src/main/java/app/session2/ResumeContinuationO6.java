/*
 * Continuation frame for RemoteSessionRepository.unarchiveSession, with a session id and one
 * untyped slot. invokeSuspend records the resume value, flags label and re-enters unarchiveSession
 * on the final owner.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationO6 extends ContinuationImpl {
    public int label;
    public Object result;
    public Object extra;
    public String sessionId;
    public final RemoteSessionRepository owner;

    public ResumeContinuationO6(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting bit 31 makes label negative while its low bits stay the same.
        this.label |= Integer.MIN_VALUE;
        return this.owner.unarchiveSession(null, this);
    }
}
