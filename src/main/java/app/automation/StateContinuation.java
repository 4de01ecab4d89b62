/*
 * Holds the state of AutomationSessionRepository.startRun across a suspension in three saved
 * slots. When resumed, it stores the result, sets the sign bit of flags and re-enters startRun
 * with this continuation.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public final AutomationSessionRepository viewModel;
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public Object input;
    public int flags;

    public StateContinuation(AutomationSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return this.viewModel.startRun(null, null, this);
    }
}
