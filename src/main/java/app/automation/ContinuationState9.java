/*
 * Suspended state of AutomationSessionRepository.resolveRunState, with the most saved values in
 * this group: candidate, session and account ids, session, items, cache, automation id and
 * snapshot. Resuming stores the result, sets label's sign bit to mark a resumption, and re-enters
 * resolveRunState with nulls and this continuation.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState9 extends ContinuationImpl {
    public int label;
    public ContinuationState9 previous;
    public Object candidate;
    public Object sessionId;
    public Object accountId;
    public Object result;
    public Object session;
    public Object items;
    public Object cache;
    public Object automationId;
    public Object snapshot;
    public final AutomationSessionRepository repository;

    public ContinuationState9(AutomationSessionRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return repository.resolveRunState(null, null, this);
    }
}
