/*
 * Keeps refreshAccess's suspended state. On resume it stores the result, sets label's sign bit and
 * calls refreshAccess again with null, false and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshAccessContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public QbotRepository owner;
    public String token;
    public boolean flag;

    public final QbotRepository repository;

    public RefreshAccessContinuation(final QbotRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing keeps label's lower bits and changes only the sign bit.
        label |= Integer.MIN_VALUE;
        return repository.refreshAccess(null, false, this);
    }
}
