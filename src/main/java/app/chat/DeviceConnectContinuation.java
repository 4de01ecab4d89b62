/*
 * Suspension state for DeviceState.saveDevice. The mutable fields carry the owner, device, pending
 * draft and result across a suspension.
 */
package app.chat;

import com.alnevio.mobile.domain.entities.RemoteDevice;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceConnectContinuation extends ContinuationImpl {
    public DeviceState owner;
    public RemoteDevice device;
    public DeviceProfileDraft pending;
    public Object result;
    public int labelBits;
    public final DeviceState owner2;

    public DeviceConnectContinuation(DeviceState owner2, ContinuationImpl completion) {
        super(completion);
        this.owner2 = owner2;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // The sign bit of labelBits is set before saveDevice is re-entered with null arguments.
        // This marks a resumed call whose state lives in this object.
        this.labelBits |= Integer.MIN_VALUE;
        return DeviceState.saveDevice(this.owner2, null, null, this);
    }
}
