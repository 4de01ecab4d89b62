/*
 * Keeps a List across a suspension of RemoteSessionRepository.fetchEventUrl and, once resumed,
 * calls fetchEventUrl again with itself so the method can continue.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceRegistrationContinuation extends ContinuationImpl {

    public java.util.List L$0;
    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public DeviceRegistrationContinuation(RemoteSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The value returned here goes back unchanged to whoever resumed this continuation.
        return owner.fetchEventUrl(null, null, 0, null, null, this);
    }
}
