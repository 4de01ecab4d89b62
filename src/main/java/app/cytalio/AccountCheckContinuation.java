/*
 * Carries checkAccount's suspended state: invokeSuspend stores the resume result in value, sets
 * label's sign bit and calls checkAccount again with this frame as continuation.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * Suspension frame for QbotRepository.checkAccount; value holds the result passed in on resume.
 */
public final class AccountCheckContinuation extends ContinuationImpl {

    public Object value;
    public int label;

    public final QbotRepository repository;

    public AccountCheckContinuation(final QbotRepository repository, final Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // OR-ing in the sign bit keeps label's lower bits and marks the frame as resumed,
        // following the Kotlin coroutine convention.
        label |= Integer.MIN_VALUE;
        return repository.checkAccount(null, this);
    }
}
