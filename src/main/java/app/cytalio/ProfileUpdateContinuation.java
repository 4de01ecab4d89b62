/*
 * Resuming this frame stores the result in rawResult, marks label with the sign bit and calls
 * QbotProfileRepository.updateProfile with a null first argument and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileUpdateContinuation extends ContinuationImpl {
    public int label;
    public Object rawResult;
    public QbotProfileRepository state;
    public Object savedState;
    public QbotProfileCommand lastValue;
    public final QbotProfileRepository repository;

    public ProfileUpdateContinuation(QbotProfileRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // Label 1 becomes 0x80000001, and the low bits are preserved.
        this.label |= Integer.MIN_VALUE;
        return repository.updateProfile(null, this);
    }
}
