package app.session2;

/**
 * Saved suspension state for the static executeWithLogging, keeping routing, block and client
 * between suspensions.
 */
public final class ResumeContinuationL2 extends bc.c_2 {
    public int label;
    public Object result;
    public CloudRoutingIdentity routing;
    public jc.n_2 block;
    public RemoteGatewayClient client;

    public ResumeContinuationL2(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so the null arguments are not read again.
        this.label |= Integer.MIN_VALUE;
        return RemoteGatewayClient.executeWithLogging(null, null, null, null, null, null, null, null, null, this);
    }
}
