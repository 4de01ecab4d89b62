package app.session2;

import app.feedback.ApiClient;

public final class PollSessionContinuation extends bc.c_2 {
    public ApiClient L$0;

    public Object result;

    public int label;

    public final GitHubIntegrationRepository this$0;

    public PollSessionContinuation(GitHubIntegrationRepository gitHubIntegrationRepository$, bc.c_2 completion) {
        super(completion);
        this.this$0 = gitHubIntegrationRepository$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // getInstallUrl has no arguments; on resumption the only saved state is the client in L$0.
        return this.this$0.getInstallUrl(this);
    }
}
