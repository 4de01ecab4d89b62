package app.update;

/**
 * Continuation for shouldSuppress, which keeps the manager and version across suspension.
 */
public final class StateContinuation extends bc.c_2 {
    public UpdateFatigueManager savedManager;
    public int savedVersion;
    public Object result;
    public int label;
    public final UpdateFatigueManager manager;

    public StateContinuation(UpdateFatigueManager manager, Zb.d_2 completion) {
        super(completion);
        this.manager = manager;
    }

    // Resumes shouldSuppress from its suspension point
    @Override
    public final Object n(Object result) {
        this.result = result;
        // The flagged label lets shouldSuppress resume, with 0 standing in for the version
        // argument.
        this.label |= Integer.MIN_VALUE;
        return this.manager.shouldSuppress(0, this);
    }
}
