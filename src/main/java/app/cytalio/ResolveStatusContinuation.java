/*
 * Frame for TaskQueryController.resolveStatus; on resume it records the result, sets the sign bit
 * in stateFlags and calls resolveStatus with null and itself, keeping one state object across
 * suspension.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveStatusContinuation extends ContinuationImpl {
    public Object state;
    public Object result;
    public int stateFlags;
    public final TaskQueryController owner;

    public ResolveStatusContinuation(TaskQueryController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.resolveStatus(null, this);
    }
}
