/*
 * Continuation frame for RemoteSessionRepository.fetchLogicalProjectGroups, with a refreshed flag
 * and four untyped slots. Each resume stores the value and calls fetchLogicalProjectGroups on
 * owner with this frame.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationQ5 extends ContinuationImpl {
    /**
     * A primitive boolean, so it starts false rather than null.
     */
    public boolean refreshed;
    public Object result;
    public final RemoteSessionRepository owner;
    public int label;
    public Object extra3;
    public Object extra4;
    public Object extra2;
    public Object extra1;

    public ResumeContinuationQ5(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchLogicalProjectGroups(null, null, this);
    }
}
