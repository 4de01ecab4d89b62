/*
 * Holds the suspended state of SpringScroller.animateTo between resumptions: start and last
 * timestamps, start velocity and offset, the end callback and the last resumed value.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class AnimationContinuation extends ContinuationImpl {
    public final SpringScroller scroller;
    public long startNanos;
    public Function0 onEnd;
    public SpringScroller savedScroller;
    public Object result;
    public float startVelocity;
    public int mask;
    public float startOffset;
    public long lastNanos;

    public AnimationContinuation(SpringScroller springScroller, ContinuationImpl continuation) {
        super(continuation);
        this.scroller = springScroller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of mask marks this object as resuming; animateTo is re-entered with zero
        // and null arguments while the saved fields carry the state.
        this.mask |= Integer.MIN_VALUE;
        return this.scroller.animateTo(0.0f, 0.0f, null, this);
    }
}
