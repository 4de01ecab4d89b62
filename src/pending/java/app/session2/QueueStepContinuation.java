package app.session2;

public final class QueueStepContinuation extends bc.c_2 {
    public int label;
    public Object result;
    public final RemoteDeviceRepository this$0;

    public QueueStepContinuation(RemoteDeviceRepository remoteDeviceRepository, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = remoteDeviceRepository;
    }

    @Override
    public final Object n(Object obj) {
        // Records the result and marks re-entry; getDevices takes only this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDevices(this);
    }
}
