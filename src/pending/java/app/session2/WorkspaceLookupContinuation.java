package app.session2;

import app.feedback.ApiClient;

/**
 * Holds an untyped local and the ApiClient across fetchStatus suspensions.
 */
public final class WorkspaceLookupContinuation extends bc.c_2 {
    public Object L$0;
    public ApiClient L$1;
    public int label;
    public Object result;
    public final GitHubIntegrationRepository this$0;

    public WorkspaceLookupContinuation(GitHubIntegrationRepository gitHubIntegrationRepository, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = gitHubIntegrationRepository;
    }

    @Override
    public final Object n(Object obj) {
        // Records the result and sets the sign bit of label, then re-enters fetchStatus with this
        // object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchStatus(this);
    }
}
