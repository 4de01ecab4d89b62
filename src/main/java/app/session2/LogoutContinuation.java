/*
 * Carries one string across a suspension of RemoteSessionRepository.syncDevices and, on resume,
 * stores the value and calls syncDevices with itself.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogoutContinuation extends ContinuationImpl {

    public String L$0;
    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public LogoutContinuation(RemoteSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The string argument is null here, and the saved string sits in L$0 instead.
        return owner.syncDevices(null, this);
    }
}
