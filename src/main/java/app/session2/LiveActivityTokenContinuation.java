/*
 * Holds an unregistrar and a LiveActivityTokenBinding across a suspension of unregisterRemote,
 * then re-enters that method on the owner with itself as the continuation.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.LiveActivityTokenBinding;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LiveActivityTokenContinuation extends ContinuationImpl {

    public LiveActivityTokenUnregistrar L$0;
    public LiveActivityTokenBinding L$1;
    public java.lang.Object result;
    public int label;
    public final LiveActivityTokenUnregistrar owner;

    public LiveActivityTokenContinuation(LiveActivityTokenUnregistrar owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        // Setting bit 31 keeps the state in the low bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return owner.unregisterRemote(null, this);
    }
}
