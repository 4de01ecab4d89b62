package app.startup2;

public final class ResultHolder extends bc.c_2 {
    public ResultHolder(Zb.d_2 continuation) {
        super(continuation);
    }

    public Object result;
    public int label;

    @Override
    public final Object n(Object result) {
        // Stores the resumed result and sets the top bit of label before re-entering
        // acquireDeviceId with this holder.
        this.result = result;
        this.label |= 0x80000000;
        return DeviceIdAcquirer.acquireDeviceId(null, this);
    }
}
