/*
 * Suspended state of AutomationSessionRepository.listSessions. The token, account id, pending and
 * source values are kept across suspensions. Resuming stores the result, sets label's sign bit and
 * calls listSessions with null arguments and this continuation.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState5 extends ContinuationImpl {
    public int label;
    public Object token;
    public Object accountId;
    public Object pending;
    public Object source;
    public Object result;
    public final AutomationSessionRepository owner;

    public ContinuationState5(AutomationSessionRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.listSessions(null, null, null, this);
    }
}
