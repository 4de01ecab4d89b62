/*
 * Resume frame for the static Delayer.delay. It keeps no values of its own beyond result and
 * state, and on resumption passes its delayer back in as the first argument.
 */
package app.session2;

import app.timing.Delayer;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayedFetchContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final Delayer delayer;

    public DelayedFetchContinuation(Delayer delayer, ContinuationImpl continuation) {
        super(continuation);
        this.delayer = delayer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state lets delay recognise that this frame is resuming.
        this.state |= Integer.MIN_VALUE;
        return Delayer.delay(this.delayer, 0L, null, this);
    }
}
