package app.chat;

/**
 * Continuation frame for MarkdownUtils.awaitTimeout, holding its arguments and delay across
 * suspension.
 */
public final class TimeoutContinuation extends bc.c_2 {
    public jc.a_2 action;
    public jc.a_2 fallback;
    public jc.n_2 block;
    public long delayMillis;
    public Object value;
    public int label;

    public TimeoutContinuation(Zb.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.value = obj;
        // The sign bit flags the frame as resumed for awaitTimeout.
        this.label |= Integer.MIN_VALUE;
        return MarkdownUtils.awaitTimeout(null, null, null, 0L, this);
    }
}
