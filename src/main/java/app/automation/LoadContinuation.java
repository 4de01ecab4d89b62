/*
 * Holds the state of AutomationSessionRepository.listRuns across a suspension: the saved locals,
 * the request key, the ApiClient and the value it resumes with. When resumed, invokeSuspend stores
 * that value, sets the sign bit of resumeFlags and re-enters listRuns with this continuation.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.feedback.ApiClient;

public final class LoadContinuation extends ContinuationImpl {
    public final AutomationSessionRepository viewModel;
    public Object savedFirst;
    public Object savedSecond;
    public CacheGenerationKey request;
    public ApiClient session;
    public Object input;
    public int resumeFlags;
    /**
     * Separate from resumeFlags; invokeSuspend does not change it.
     */
    public int flags;

    public LoadContinuation(AutomationSessionRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The sign bit marks a resumed call
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.viewModel.listRuns(null, 0, this);
    }
}
