/*
 * Keeps resolveRoute's suspended state. On resume it stores the incoming value, sets label's sign
 * bit and calls resolveRoute with null and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteResolveContinuation extends ContinuationImpl {

    public Object value;
    public int label;
    public QbotRepository owner;
    public String token;

    public final QbotRepository repository;

    public RouteResolveContinuation(final QbotRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        label |= Integer.MIN_VALUE;
        return repository.resolveRoute(null, this);
    }
}
