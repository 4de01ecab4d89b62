/*
 * Keeps an untyped value and an ApiClient while GitHubIntegrationRepository.fetchStatus is
 * suspended. On resumption it records the incoming result, flags label and returns whatever
 * fetchStatus produces for this frame.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkspaceLookupContinuation extends ContinuationImpl {
    public Object L$0;
    public ApiClient L$1;
    public int label;
    public Object result;
    public final GitHubIntegrationRepository this$0;

    public WorkspaceLookupContinuation(GitHubIntegrationRepository gitHubIntegrationRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = gitHubIntegrationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchStatus(this);
    }
}
