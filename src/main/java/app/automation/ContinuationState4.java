/*
 * Resume state for AutomationReconciler.reconcileAll. invokeSuspend saves the result, sets label's
 * sign bit so the call counts as a resumption, and re-enters reconcileAll with this object.
 */
package app.automation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState4 extends ContinuationImpl {
    public int label;
    public Object result;
    public AutomationReconciler owner;
    public final AutomationReconciler reconciler;

    public ContinuationState4(AutomationReconciler reconciler, ContinuationImpl completion) {
        super(completion);
        this.reconciler = reconciler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return reconciler.reconcileAll(this);
    }
}
