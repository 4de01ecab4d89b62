/*
 * Resume state for AutomationSessionRepository.rememberAutomation. invokeSuspend records the
 * result, sets label's sign bit to mark a resumption, and re-enters rememberAutomation with null
 * arguments and this continuation.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState11 extends ContinuationImpl {
    public int label;
    public Object result;
    public final AutomationSessionRepository owner;

    public ContinuationState11(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.rememberAutomation(null, null, null, null, this);
    }
}
