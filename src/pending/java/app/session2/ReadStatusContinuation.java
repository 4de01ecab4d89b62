package app.session2;

import app.feedback.ApiClient;

public final class ReadStatusContinuation extends bc.c_2 {
    public ApiClient L$0;

    public Object result;

    public int label;

    public final GitHubIntegrationRepository this$0;

    public ReadStatusContinuation(GitHubIntegrationRepository gitHubIntegrationRepository$, bc.c_2 completion) {
        super(completion);
        this.this$0 = gitHubIntegrationRepository$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // getAuthorizationUrl takes no arguments, so the only resumed state is the client in L$0
        // and the label.
        return this.this$0.getAuthorizationUrl(this);
    }
}
