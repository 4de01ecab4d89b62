/*
 * Saved state for a suspended RemoteSessionRepository.fetchControlSessions call. The fields keep
 * values across suspension, and resuming records the outcome and re-enters fetchControlSessions
 * with this frame.
 */
package app.session2;

import app.model.AuthSession;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlProjectStepD5 extends ContinuationImpl {

    public Object result;

    public int label;

    public final RemoteSessionRepository repository;


    public Object owner;

    public Object first;

    public Object second;

    public AuthSession target;

    public ControlProjectStepD5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl bcl) {
        super(bcl);
        this.repository = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of label to mark the frame as being resumed rather than started.
        label |= Integer.MIN_VALUE;

        return repository.fetchControlSessions(null, null, this);
    }
}
