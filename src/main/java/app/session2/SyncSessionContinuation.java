/*
 * Suspended state for CloudRouter.discoverService, with slots for the router, a
 * CloudRoutingIdentity, a String and a Deferred.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Deferred;

public final class SyncSessionContinuation extends ContinuationImpl {
    public CloudRouter L$0;

    public CloudRoutingIdentity L$1;

    public String L$2;

    public Deferred L$3;

    public Object result;

    public int label;

    public final CloudRouter this$0;

    public SyncSessionContinuation(CloudRouter cloudRouter$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = cloudRouter$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters discoverService on the same router with three nulls; after the OR, a label of
        // 1 becomes -2147483647.
        return this.this$0.discoverService(null, null, null, this);
    }
}
