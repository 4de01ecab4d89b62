package app.session2;

import app.feedback.ApiClient;

/**
 * Holds the repository, request and client locals between the steps of getDevice.
 */
public final class SyncStepContinuation extends bc.c_2 {
    public RemoteDeviceRepository L$0;
    public DeviceRequest L$1;
    public ApiClient L$2;
    public int label;
    public Object result;
    public final RemoteDeviceRepository this$0;

    public SyncStepContinuation(RemoteDeviceRepository remoteDeviceRepository, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = remoteDeviceRepository;
    }

    @Override
    public final Object n(Object obj) {
        // Records the result and sets the sign bit of label so getDevice is re-entered with this
        // object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDevice(null, null, this);
    }
}
