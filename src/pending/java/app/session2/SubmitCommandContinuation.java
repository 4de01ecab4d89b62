package app.session2;

import org.json.JSONException;

public final class SubmitCommandContinuation extends bc.c_2 {
    public RemoteDeviceRepository L$0;

    public DeviceRecord L$1;

    public Object L$2;

    public Object result;

    public int label;

    public final RemoteDeviceRepository this$0;

    public SubmitCommandContinuation(RemoteDeviceRepository remoteDeviceRepository$, bc.c_2 completion) {
        super(completion);
        this.this$0 = remoteDeviceRepository$;
    }

    @Override
    public final Object n(Object $result) throws JSONException {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // All five nulls stand in for the arguments saveDevice restored from the fields. A
        // JSONException may arise while saveDevice continues.
        return this.this$0.saveDevice(null, null, null, null, null, this);
    }
}
