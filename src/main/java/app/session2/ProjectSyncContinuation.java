/*
 * Keeps the RemoteDeviceRepository and a RemoteDeviceRequestContext across a suspension of
 * getDeviceSettings. Each resumption writes the incoming value to result, flags label with the
 * sign bit and calls getDeviceSettings with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProjectSyncContinuation extends ContinuationImpl {
    public RemoteDeviceRepository L$0;
    public RemoteDeviceRequestContext L$1;
    public int label;
    public Object result;
    public final RemoteDeviceRepository this$0;

    public ProjectSyncContinuation(RemoteDeviceRepository remoteDeviceRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteDeviceRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDeviceSettings(null, null, this);
    }
}
