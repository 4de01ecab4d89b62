package app.update;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for check, with its saved fields holding locals across the suspension.
 */
public final class DownloadContinuation extends ContinuationImpl {
    public AppUpdateChecker savedChecker;
    public long savedTimestamp;
    public Object result;
    public int label;
    public final AppUpdateChecker checker;

    public DownloadContinuation(AppUpdateChecker checker, ContinuationImpl completion) {
        super(completion);
        this.checker = checker;
    }

    // Resumes check from its suspension point
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this as a resumption, so check reuses this object instead of
        // allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.checker.check(0, null, this);
    }
}
