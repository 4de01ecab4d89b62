/*
 * Frame for RemoteDeviceRepository.saveDevice, with slots for the repository, a
 * RemoteDeviceRequestContext and one untyped value.
 */
package app.session2;

import org.json.JSONException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubmitCommandContinuation extends ContinuationImpl {
    public RemoteDeviceRepository L$0;

    public RemoteDeviceRequestContext L$1;

    public Object L$2;

    public Object result;

    public int label;

    public final RemoteDeviceRepository this$0;

    public SubmitCommandContinuation(RemoteDeviceRepository remoteDeviceRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = remoteDeviceRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Calls saveDevice again on the same repository with five nulls and this frame, after
        // recording the resume value and setting the sign bit of label.
        return this.this$0.saveDevice(null, null, null, null, null, this);
    }
}
