package app.session2;

import d5.Delayer;

/**
 * Frame for Delayer.delay; only result and label need saving.
 */
public final class DelayedFetchContinuation extends bc.c_2 {
    public Object result;
    public int state;
    public final Delayer delayer;

    public DelayedFetchContinuation(Delayer delayer, bc.c_2 continuation) {
        super(continuation);
        this.delayer = delayer;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Without the sign bit delay would allocate a fresh frame and lose the pending result.
        this.state |= Integer.MIN_VALUE;
        return Delayer.delay(this.delayer, 0L, null, this);
    }
}
