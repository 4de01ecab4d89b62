package app.session2;

import app.model.DeviceSettingsRequest;

public final class SendCommandContinuation extends bc.c_2 {
    public RemoteDeviceRepository L$0;

    public DeviceSettingsRequest L$1;

    public DeviceRecord L$2;

    public Object result;

    public int label;

    public final RemoteDeviceRepository this$0;

    public SendCommandContinuation(RemoteDeviceRepository remoteDeviceRepository$, bc.c_2 completion) {
        super(completion);
        this.this$0 = remoteDeviceRepository$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders; updateSettings restores the repository, the request
        // and the device record from L$0 to L$2.
        return this.this$0.updateSettings(null, null, null, this);
    }
}
