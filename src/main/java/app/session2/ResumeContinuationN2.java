/*
 * Continuation frame for the static RemoteGatewayClient.fetchResponse. It has no receiver field,
 * only label and result, and it re-enters that static method with this frame.
 */
package app.session2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationN2 extends ContinuationImpl {
    public int label;
    public Object result;

    public ResumeContinuationN2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RemoteGatewayClient.fetchResponse(null, null, null, null, null, null, null, this);
    }
}
