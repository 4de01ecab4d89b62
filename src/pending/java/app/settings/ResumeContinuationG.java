package app.settings;

import app.coroutine.SuspendDispatcher;

/**
 * Continuation for a suspending call on the owner; it records the resumed result and re-enters
 * invokeSuspend with itself.
 */
public final class ResumeContinuationG extends bc.c_2 {
    public int label;
    public final SuspendDispatcher owner;
    public Object result;

    public ResumeContinuationG(SuspendDispatcher suspendDispatcher, Zb.d_2 continuation) {
        super(continuation);
        this.owner = suspendDispatcher;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit tells invokeSuspend that this frame is being resumed, not started
        // fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
