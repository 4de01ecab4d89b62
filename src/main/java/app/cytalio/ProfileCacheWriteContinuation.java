/*
 * Keeps writeProfileCache's suspended state. On resume it stores the result, sets label's sign bit
 * and calls writeProfileCache again with this frame, passing null and false for the other
 * arguments.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileCacheWriteContinuation extends ContinuationImpl {

    public Object value;
    public int label;

    public final QbotRepository repository;

    public ProfileCacheWriteContinuation(final QbotRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        label |= Integer.MIN_VALUE;
        return repository.writeProfileCache(null, null, null, false, this);
    }
}
