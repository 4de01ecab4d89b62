package app.chat;

import com.alnevio.mobile.domain.entities.RemoteDevice;

/**
 * Continuation state for DeviceState.saveDevice.
 */
public final class DeviceConnectContinuation extends bc.c_2 {
    public DeviceState owner;
    public RemoteDevice device;
    public DeviceProfileDraft pending;
    public Object result;
    public int labelBits;
    public final DeviceState owner2;

    public DeviceConnectContinuation(DeviceState owner2, bc.c_2 completion) {
        super(completion);
        this.owner2 = owner2;
    }

    @Override
    public final Object n(Object outcome) {
        this.result = outcome;
        // The sign bit marks a resume, so saveDevice reads this state instead of the null
        // arguments.
        this.labelBits |= Integer.MIN_VALUE;
        return DeviceState.saveDevice(this.owner2, null, null, this);
    }
}
