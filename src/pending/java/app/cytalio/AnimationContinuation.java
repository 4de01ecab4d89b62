package app.cytalio;

/**
 * Suspension state for animateTo, saving start time, velocity, offset and the end callback.
 */
public final class AnimationContinuation extends bc.c_2 {
    public final SpringScroller scroller;
    public long startNanos;
    public jc.a_2 onEnd;
    public SpringScroller savedScroller;
    public Object result;
    public float startVelocity;
    public int mask;
    public float startOffset;
    public long lastNanos;

    public AnimationContinuation(SpringScroller springScroller, bc.c_2 continuation) {
        super(continuation);
        this.scroller = springScroller;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Flags resumption; the zero targets passed here are replaced by saved values.
        this.mask |= Integer.MIN_VALUE;
        return SpringScroller.animateTo(this.scroller, 0.0f, 0.0f, null, this);
    }
}
