/*
 * Continuation frame for MobileDeviceRepository.registerDevice, which is re-entered with this
 * object each time invokeSuspend runs. owner is final and set once, while binder, platform,
 * payload and the other public fields are not touched here.
 */
package app.session2;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationK8 extends ContinuationImpl {
    public Object token;
    public Object result;
    public final MobileDeviceRepository owner;
    public MobileDeviceRepository binder;
    public String platform;
    public Serializable payload;
    public String appId;
    public int label;
    public Object extra;
    public Object extra2;
    public long timestamp;
    public int index;

    public ResumeContinuationK8(MobileDeviceRepository deviceBinder, ContinuationImpl continuation) {
        super(continuation);
        this.owner = deviceBinder;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the sign bit changes; the lower bits of label stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.registerDevice(null, null, this);
    }
}
