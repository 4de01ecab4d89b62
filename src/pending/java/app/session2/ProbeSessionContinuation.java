package app.session2;

public final class ProbeSessionContinuation extends bc.c_2 {
    public DeviceLookup L$0;

    public Object result;

    public int label;

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The static call gets a null first argument, and the real lookup is taken back from L$0.
        return CommonUtils.fetchLegacyDevices(null, this);
    }

    public ProbeSessionContinuation(Zb.d_2 completion) {
        super(completion);
    }
}
