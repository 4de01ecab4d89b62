/*
 * Suspended state for GitHubIntegrationRepository.getInstallUrl, with an ApiClient slot.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollSessionContinuation extends ContinuationImpl {
    public ApiClient L$0;

    public Object result;

    public int label;

    /**
     * The repository whose getInstallUrl this frame resumes.
     */
    public final GitHubIntegrationRepository this$0;

    public PollSessionContinuation(GitHubIntegrationRepository gitHubIntegrationRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = gitHubIntegrationRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // getInstallUrl takes only the continuation, so resuming passes this frame back to the
        // same repository after flagging label.
        return this.this$0.getInstallUrl(this);
    }
}
