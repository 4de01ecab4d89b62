/*
 * Frame for GitHubIntegrationRepository.fetchInstallationStatus that keeps an ApiClient across
 * suspension. Resuming writes the value to result, sets the sign bit of label and calls
 * fetchInstallationStatus again with this continuation.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkspaceContinuation extends ContinuationImpl {
    public ApiClient L$0;
    public int label;
    public Object result;
    public final GitHubIntegrationRepository this$0;

    public WorkspaceContinuation(GitHubIntegrationRepository gitHubIntegrationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = gitHubIntegrationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchInstallationStatus(this);
    }
}
