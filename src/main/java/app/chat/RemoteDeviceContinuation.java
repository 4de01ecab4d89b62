/*
 * Continuation frame for DeviceState.mergeDevice. The session, owner, isSync and device fields
 * hold its locals across suspension. On resume it records the result, sets the sign bit of
 * stateBits and re-enters mergeDevice, passing null, null and false because the saved values come
 * from this frame.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.alnevio.mobile.domain.entities.RemoteDevice;

public final class RemoteDeviceContinuation extends ContinuationImpl {
    public DeviceProfileDraft session;
    public DeviceState owner;
    public boolean isSync;
    public RemoteDevice device;
    public Object result;
    public int stateBits;
    public final DeviceState source;

    public RemoteDeviceContinuation(DeviceState deviceState, ContinuationImpl continuation) {
        super(continuation);
        this.source = deviceState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.source.mergeDevice(null, null, false, this);
    }
}
