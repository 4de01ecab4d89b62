/*
 * Resumes RemoteSessionRepository.fetchAttachment and keeps no locals of its own, so the delivered
 * value and label are all it saves.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileUpdateContinuation extends ContinuationImpl {

    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public ProfileUpdateContinuation(RemoteSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Three nulls precede this object, and whatever fetchAttachment returns passes back
        // unchanged.
        return owner.fetchAttachment(null, null, null, this);
    }
}
