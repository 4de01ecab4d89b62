/*
 * Continuation frame for DeviceState.refresh. On resume it saves the result, sets stateBits' sign
 * bit and calls refresh again with itself, so refresh continues from its saved point.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceRefreshContinuation extends ContinuationImpl {
    public DeviceState owner;
    public Object result;
    public int stateBits;
    public final DeviceState source;

    public DeviceRefreshContinuation(DeviceState deviceState, Continuation continuation) {
        super(continuation);
        this.source = deviceState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.source.refresh(this);
    }
}
