/*
 * Keeps the suspended state of DeviceState.refreshDevices between resumptions; invokeSuspend
 * stores the result and re-enters that method with this continuation.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public DeviceState savedState;
    public boolean flag;
    public Object result;
    public int label;
    public final DeviceState deviceState;

    public ContinuationState(DeviceState deviceState, ContinuationImpl continuation) {
        super(continuation);
        this.deviceState = deviceState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells refreshDevices that it is being resumed rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        return deviceState.refreshDevices(false, false, this);
    }
}
