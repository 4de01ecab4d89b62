/*
 * Holds a client, four strings, a Map, a GatewayRequest and four ints across a suspension of
 * RemoteGatewayClient.executeRequest, and re-enters it with itself once resumed.
 */
package app.session2;

import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignedRequestContinuation extends ContinuationImpl {

    public RemoteGatewayClient L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public Map L$4;
    public String L$5;
    public GatewayRequest L$6;
    /**
     * Four ints saved as primitives, so the numbers survive the suspension unboxed.
     */
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public java.lang.Object result;
    public int label;
    public final RemoteGatewayClient owner;

    public SignedRequestContinuation(RemoteGatewayClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        // For example, label 3 becomes -2147483645 here.
        this.label |= Integer.MIN_VALUE;
        return owner.executeRequest(null, null, null, null, null, null, this);
    }
}
