/*
 * Continuation frame for RemoteSessionRepository.listMobileSessions, which takes only this frame
 * as its argument. sessions, archived and cursor are untyped public slots that this class does not
 * write.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationL5 extends ContinuationImpl {
    public int label;
    public Object result;
    public Object sessions;
    public Object archived;
    public Object cursor;
    public final RemoteSessionRepository repository;

    public ResumeContinuationL5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting bit 31 turns a label of 1 into Integer.MIN_VALUE + 1 without altering the 1.
        this.label |= Integer.MIN_VALUE;
        return this.repository.listMobileSessions(this);
    }
}
