/*
 * Resumable frame for EnvironmentCatalog.refreshFromNetwork with two untyped slots for saved
 * locals. Each resumption records the result, sets the sign bit of label and calls
 * refreshFromNetwork again with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChangeSetContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final EnvironmentCatalog this$0;

    public ChangeSetContinuation(EnvironmentCatalog environmentCatalog, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = environmentCatalog;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshFromNetwork(this);
    }
}
