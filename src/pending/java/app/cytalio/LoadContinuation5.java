package app.cytalio;

import app.coroutine.SuspendDispatcher;

/**
 * Suspension state for SuspendDispatcher.invokeSuspend.
 */
public final class LoadContinuation5 extends bc.c_2 {
    public final SuspendDispatcher dispatcher;
    public Object result;
    public int mask;

    public LoadContinuation5(SuspendDispatcher dispatcher, Zb.d_2 completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Sign bit flags a resumption of invokeSuspend.
        this.mask |= Integer.MIN_VALUE;
        return this.dispatcher.invokeSuspend(null, this);
    }
}
