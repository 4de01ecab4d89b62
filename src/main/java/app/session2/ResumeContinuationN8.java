/*
 * Continuation frame for MobileDeviceRepository.bindToUser, with a deviceId slot. invokeSuspend
 * stores the resume value, flags label and calls bindToUser on the final owner with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationN8 extends ContinuationImpl {
    public Object result;
    public String deviceId;
    public final MobileDeviceRepository owner;
    public int label;

    public ResumeContinuationN8(MobileDeviceRepository deviceBinder, ContinuationImpl continuation) {
        super(continuation);
        this.owner = deviceBinder;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindToUser(null, this);
    }
}
