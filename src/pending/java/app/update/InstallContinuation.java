package app.update;

/**
 * Continuation state for checkAndNotify, which keeps the checker, a value and a timestamp alive
 * across suspension.
 */
public final class InstallContinuation extends bc.c_2 {
    public AppUpdateChecker savedChecker;
    public Object savedValue;
    public long savedTimestamp;
    public Object result;
    public int label;
    public final AppUpdateChecker checker;

    public InstallContinuation(AppUpdateChecker checker, bc.c_2 completion) {
        super(completion);
        this.checker = checker;
    }

    // Resumes checkAndNotify from its suspension point
    @Override
    public final Object n(Object result) {
        this.result = result;
        // Setting the sign bit tells checkAndNotify it is resuming; the placeholder arguments are
        // ignored on that path.
        this.label |= Integer.MIN_VALUE;
        return this.checker.checkAndNotify(0, null, null, this);
    }
}
