/*
 * Frame for GitHubIntegrationRepository.listRepositories, with an ApiClient slot beside the resume
 * value and the label.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListSessionsContinuation extends ContinuationImpl {
    public ApiClient L$0;

    public Object result;

    public int label;

    public final GitHubIntegrationRepository this$0;

    public ListSessionsContinuation(GitHubIntegrationRepository gitHubIntegrationRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = gitHubIntegrationRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters listRepositories with zero for both int arguments and this frame; flagging
        // label keeps its low bits intact.
        return this.this$0.listRepositories(0, 0, this);
    }
}
