/*
 * Resume frame for ControlRequestClient.respondToApproval. It keeps no extra state, so resuming
 * only records the outcome, flags label with its sign bit and calls respondToApproval again with
 * itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepB4 extends ContinuationImpl {

    public Object result;

    public int label;

    public final ControlRequestClient service;

    public ControlServiceStepB4(ControlRequestClient controlRequestClient, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlRequestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return service.respondToApproval(null, null, null, null, this);
    }
}
