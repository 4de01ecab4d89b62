/*
 * Suspended frame for MarkdownUtils.awaitTimeout; it keeps two Function0 values, a Function2 and
 * the long delayMillis across suspension.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TimeoutContinuation extends ContinuationImpl {
    public Function0 action;
    public Function0 fallback;
    public Function2 block;
    public long delayMillis;
    public Object value;
    public int label;

    public TimeoutContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters awaitTimeout with this frame, passing null and 0L for the other arguments,
        // after the sign bit is set on label.
        return MarkdownUtils.awaitTimeout(null, null, null, 0L, this);
    }
}
