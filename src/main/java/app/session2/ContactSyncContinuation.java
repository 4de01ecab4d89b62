/*
 * Resumes RemoteSessionRepository.fetchContacts with no saved locals and keeps just the delivered
 * result and label between suspensions.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactSyncContinuation extends ContinuationImpl {

    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    /**
     * Takes a plain Continuation as its parent.
     */
    public ContactSyncContinuation(RemoteSessionRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Null, null, 0 and null fill the ordinary parameters, and the state travels in this
        // object.
        return owner.fetchContacts(null, null, 0, null, this);
    }
}
