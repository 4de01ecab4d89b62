/*
 * Resume frame for GitHubIntegrationRepository.connect that keeps an ApiClient across suspension.
 * Resuming records the outcome, flags label with its sign bit and calls connect again with this
 * frame.
 */
package app.session2;

import app.feedback.ApiClient;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepC7 extends ContinuationImpl {

    public Object result;

    public int label;

    public final GitHubIntegrationRepository repository;

    public ApiClient owner;

    public ControlServiceStepC7(GitHubIntegrationRepository gitHubIntegrationRepository, ContinuationImpl bcl) {
        super(bcl);
        this.repository = gitHubIntegrationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;

        return repository.connect(null, null, this);
    }
}
