/*
 * Continuation frame for the static RemoteGatewayClient.executeWithLogging. With no owner field,
 * re-entry goes through the static call, and routing, block and client are public slots this class
 * never writes.
 */
package app.session2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class ResumeContinuationL2 extends ContinuationImpl {
    public int label;
    public Object result;
    public CloudRoutingIdentity routing;
    public Function2 block;
    public RemoteGatewayClient client;

    public ResumeContinuationL2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RemoteGatewayClient.executeWithLogging(null, null, null, null, null, null, null, null, null, this);
    }
}
