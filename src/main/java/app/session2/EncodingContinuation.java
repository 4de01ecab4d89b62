/*
 * Frame for GitHubIntegrationRepository.listBranches that keeps an ApiClient across suspension.
 * Resuming stores the value in result, sets the sign bit of label and calls listBranches with this
 * frame.
 */
package app.session2;

import app.feedback.ApiClient;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EncodingContinuation extends ContinuationImpl {
    public ApiClient L$0;
    public int label;
    public Object result;
    public final GitHubIntegrationRepository this$0;

    public EncodingContinuation(GitHubIntegrationRepository gitHubIntegrationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = gitHubIntegrationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.listBranches(null, null, 0, 0, this);
    }
}
