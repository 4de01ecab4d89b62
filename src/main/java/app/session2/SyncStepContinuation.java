/*
 * Keeps the RemoteDeviceRepository, a RemoteDeviceRequestContext and an ApiClient while getDevice
 * is suspended. On resumption it stores the incoming value, sets the sign bit of label and returns
 * the result of calling getDevice with this frame.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStepContinuation extends ContinuationImpl {
    public RemoteDeviceRepository L$0;
    public RemoteDeviceRequestContext L$1;
    public ApiClient L$2;
    public int label;
    public Object result;
    public final RemoteDeviceRepository this$0;

    public SyncStepContinuation(RemoteDeviceRepository remoteDeviceRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteDeviceRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDevice(null, null, this);
    }
}
