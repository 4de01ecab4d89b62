/*
 * Holds the state of AutomationSessionRepository.associateSession across a suspension: saved
 * locals, a label, a Semaphore, an ApiClient and a link to another SaveContinuation. When resumed,
 * invokeSuspend stores the result, sets the sign bit of flags and re-enters associateSession with
 * this continuation.
 */
package app.automation;

import kotlinx.coroutines.sync.Semaphore;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.feedback.ApiClient;

public final class SaveContinuation extends ContinuationImpl {
    public final AutomationSessionRepository viewModel;
    public Object savedFirst;
    public Object savedSecond;
    public String label;
    public Semaphore scope;
    public ApiClient session;
    public SaveContinuation previous;
    public Object input;
    public int flags;

    public SaveContinuation(AutomationSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumed call
        this.flags |= Integer.MIN_VALUE;
        return this.viewModel.associateSession(null, null, this);
    }
}
