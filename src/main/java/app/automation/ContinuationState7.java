/*
 * Keeps a suspended AutomationSessionRepository.fetchAutomationIdentities call between
 * suspensions, holding the identities, snapshot, cache, account and source values. On resume it
 * stores the result, sets label's sign bit and re-enters that method with nulls and this
 * continuation.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState7 extends ContinuationImpl {
    public int label;
    public Object identities;
    public Object snapshot;
    public Object cache;
    public Object account;
    public Object source;
    public Object result;
    public final AutomationSessionRepository owner;

    public ContinuationState7(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.fetchAutomationIdentities(null, null, null, this);
    }
}
