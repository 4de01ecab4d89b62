/*
 * Keeps requestJson's suspended state. On resume it records the result, sets label's sign bit and
 * calls requestJson again with this frame, passing null and 0L for the other arguments.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JsonRequestContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public Class value;
    public QbotSettingsRepository previous;

    public final QbotSettingsRepository repository;

    public JsonRequestContinuation(final QbotSettingsRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return repository.requestJson(null, null, null, 0L, this);
    }
}
