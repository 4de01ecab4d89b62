package app.chat;

/**
 * Continuation state for the suspending MermaidRenderer.render, keeping its locals across
 * suspension.
 */
public final class TimedContinuation extends bc.c_2 {
    public String id;
    public Kd.c_2 config;
    public boolean enabled;
    public int index;
    public long startTime;
    public long endTime;
    public Object value;
    public Object continuationResult;
    public int labelBits;
    public final MermaidRenderer owner;

    public TimedContinuation(MermaidRenderer owner, bc.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object outcome) {
        this.continuationResult = outcome;
        // The sign bit tells render it is being resumed, so the null and zero arguments below are
        // ignored.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.render(null, null, false, 0, 0L, 0L, this);
    }
}
