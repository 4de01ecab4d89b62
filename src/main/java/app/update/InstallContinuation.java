/*
 * Keeps the checker, a saved value, a timestamp and the resume label of a suspended checkAndNotify
 * call, and re-enters that method when the coroutine resumes.
 */
package app.update;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InstallContinuation extends ContinuationImpl {
    public AppUpdateChecker savedChecker;
    public Object savedValue;
    public long savedTimestamp;
    public Object result;
    public int label;
    public final AppUpdateChecker checker;

    public InstallContinuation(AppUpdateChecker checker, ContinuationImpl completion) {
        super(completion);
        this.checker = checker;
    }

    // Resumes checkAndNotify from its suspension point
    @Override
    public final Object invokeSuspend(Object result) {
        // The awaited call's outcome is kept here before checkAndNotify is re-entered with this
        // object as its continuation.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.checker.checkAndNotify(0, null, null, this);
    }
}
