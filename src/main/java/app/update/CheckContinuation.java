package app.update;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for checkOnly, which saves its text, version code, attempt, index and flags across
 * suspension.
 */
public final class CheckContinuation extends ContinuationImpl {
    public AppUpdateChecker savedChecker;
    public String savedText;
    public int savedVersionCode;
    public int savedAttempt;
    public int savedIndex;
    public int savedFlags;
    public Object result;
    public int label;
    public final AppUpdateChecker checker;

    public CheckContinuation(AppUpdateChecker checker, ContinuationImpl completion) {
        super(completion);
        this.checker = checker;
    }

    // Resumes checkOnly from its suspension point
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resume, so the null and false arguments are not used as fresh
        // inputs.
        this.label |= Integer.MIN_VALUE;
        return this.checker.checkOnly(0, null, false, this);
    }
}
