package app.settings;

/**
 * Continuation for fetchPlan; stores the resumed value and re-enters fetchPlan with itself.
 */
public final class DataLoadContinuation extends bc.c_2 {
    public int label;
    public final PlanFetcher owner;
    public Object result;

    public DataLoadContinuation(PlanFetcher planFetcher, bc.c_2 continuation) {
        super(continuation);
        this.owner = planFetcher;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed for fetchPlan.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchPlan(this);
    }
}
