/*
 * Unlike the other frames, this one keeps the resumed result in input rather than rawResult and
 * calls the one-argument fetchProfile(this) on resume.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for QbotRepository.fetchProfile.
 */
public final class ProfileFetchContinuation extends ContinuationImpl {
    public Object input;
    public int label;
    public QbotRepository savedState;
    public final QbotRepository repository;

    public ProfileFetchContinuation(QbotRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        // Only the sign bit of label is set, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return repository.fetchProfile(this);
    }
}
