/*
 * Suspended state for GitHubIntegrationRepository.getAuthorizationUrl, keeping an ApiClient slot
 * beside the resume value and the label.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadStatusContinuation extends ContinuationImpl {
    public ApiClient L$0;

    public Object result;

    public int label;

    public final GitHubIntegrationRepository this$0;

    public ReadStatusContinuation(GitHubIntegrationRepository gitHubIntegrationRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = gitHubIntegrationRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // getAuthorizationUrl takes no other argument, so resuming calls it on the stored
        // repository with only this frame.
        return this.this$0.getAuthorizationUrl(this);
    }
}
