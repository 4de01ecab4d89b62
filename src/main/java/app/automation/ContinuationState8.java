/*
 * Resume state for AutomationSessionRepository.requireTaskAutomation that also holds an
 * AutomationDetailTarget. invokeSuspend saves the result, sets label's sign bit and calls
 * requireTaskAutomation with null and this object.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState8 extends ContinuationImpl {
    public int label;
    public Object result;
    public AutomationDetailTarget target;
    public final AutomationSessionRepository owner;

    public ContinuationState8(AutomationSessionRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.requireTaskAutomation(null, this);
    }
}
