/*
 * Holds the fatigue manager, a saved version number and the resume label of a suspended
 * shouldSuppress call, and re-enters shouldSuppress with itself when the coroutine resumes.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public UpdateFatigueManager savedManager;
    public int savedVersion;
    public Object result;
    public int label;
    public final UpdateFatigueManager manager;

    public StateContinuation(UpdateFatigueManager manager, Continuation completion) {
        super(completion);
        this.manager = manager;
    }

    // Resumes shouldSuppress from its suspension point
    @Override
    public final Object invokeSuspend(Object result) {
        // The value produced by the suspended step, stored before shouldSuppress is re-entered.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.manager.shouldSuppress(0, this);
    }
}
