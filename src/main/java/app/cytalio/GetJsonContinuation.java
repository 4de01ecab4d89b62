/*
 * Resumes QbotRepository.getJson with four nulls, a zero long and itself, after storing the
 * resumed value and setting the sign bit in stateFlags; the saved Class and state fields are what
 * survive suspension.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation frame for QbotRepository.getJson, keeping the target class across suspension.
 */
public final class GetJsonContinuation extends ContinuationImpl {
    public Class type;
    public int stateFlags;
    public Object result;
    public Object state;
    public final QbotRepository repository;

    public GetJsonContinuation(QbotRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.repository.getJson(
                null,
                null,
                null,
                null,
                0L,
                this);
    }
}
