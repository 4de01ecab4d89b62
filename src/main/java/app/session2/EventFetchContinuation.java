/*
 * Resumes RemoteGatewayClient.pollEvents and saves nothing beyond label and the delivered result,
 * so pollEvents keeps no locals here between suspensions.
 */
package app.session2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EventFetchContinuation extends ContinuationImpl {

    public java.lang.Object result;
    public int label;
    public final RemoteGatewayClient owner;

    /**
     * Any Continuation may act as the parent, and it supplies the context.
     */
    public EventFetchContinuation(RemoteGatewayClient owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.pollEvents(null, null, null, null, null, this);
    }
}
