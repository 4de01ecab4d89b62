/*
 * Frame for RemoteDeviceRepository.updateDeviceSettings, with slots for the repository, a
 * DeviceSettingsRequest and a RemoteDeviceRequestContext.
 */
package app.session2;

import app.model.DeviceSettingsRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendCommandContinuation extends ContinuationImpl {
    public RemoteDeviceRepository L$0;

    public DeviceSettingsRequest L$1;

    public RemoteDeviceRequestContext L$2;

    public Object result;

    public int label;

    public final RemoteDeviceRepository this$0;

    public SendCommandContinuation(RemoteDeviceRepository remoteDeviceRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = remoteDeviceRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters updateDeviceSettings on the same repository with three nulls and this frame; a
        // label of 1 is stored as -2147483647.
        return this.this$0.updateDeviceSettings(null, null, null, this);
    }
}
