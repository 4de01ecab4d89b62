package app.session2;

import app.feedback.ApiClient;

public final class ControlServiceStepC7 extends bc.c_2 {

    public Object result;

    public int label;

    public final GitHubIntegrationRepository repository;

    public ApiClient owner;

    public ControlServiceStepC7(GitHubIntegrationRepository gitHubIntegrationRepository, bc.c_2 bcl) {
        super(bcl);
        this.repository = gitHubIntegrationRepository;
    }

    /**
     * Keeps the resumed value, sets the top bit of label, and calls back into connect with this
     * object.
     */
    @Override
    public final Object n(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return repository.connect(null, null, this);
    }
}
