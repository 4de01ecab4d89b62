/*
 * Holds the many values RemoteGatewayClient.doRequest keeps across a suspension, including several
 * strings, a Map, an HmacSignature, a GatewayRequest and an int, and re-enters doRequest with
 * itself once resumed.
 */
package app.session2;

import app.feedback.HmacSignature;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestSigningContinuation extends ContinuationImpl {

    public Object L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public Map L$4;
    public String L$5;
    /**
     * The signature object and the request built before suspending are kept here for use
     * afterwards.
     */
    public HmacSignature L$6;
    public GatewayRequest L$7;
    public String L$8;
    public String L$9;
    public int I$0;
    public java.lang.Object result;
    public int label;
    public final RemoteGatewayClient owner;

    public RequestSigningContinuation(RemoteGatewayClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.doRequest(null, null, null, null, null, null, this);
    }
}
