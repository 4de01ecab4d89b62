/*
 * Minimal frame for RemoteDeviceRepository.refreshDevice that saves no locals, only label and
 * result. Resuming records the value, sets the sign bit of label and calls refreshDevice again
 * with this continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueueCleanupContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final RemoteDeviceRepository this$0;

    public QueueCleanupContinuation(RemoteDeviceRepository remoteDeviceRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteDeviceRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshDevice(this);
    }
}
