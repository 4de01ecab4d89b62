package app.session2;

/**
 * Saved suspension state for the static fetchResponse.
 */
public final class ResumeContinuationN2 extends bc.c_2 {
    public int label;
    public Object result;

    public ResumeContinuationN2(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so the null arguments are not read again.
        this.label |= Integer.MIN_VALUE;
        return RemoteGatewayClient.fetchResponse(null, null, null, null, null, null, null, this);
    }
}
