/*
 * Suspended state of AutomationReconciler.reconcile. Besides label and the result, it keeps the
 * local operation, input, cache generation key, session id and an Iterator, so a loop over a
 * collection can carry on after a suspension. invokeSuspend stores the result, sets label's sign
 * bit and calls reconcile again with this continuation.
 */
package app.automation;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation;
import java.util.Iterator;

public final class ContinuationState3 extends ContinuationImpl {
    public int label;
    public LocalAutomationOperation operation;
    public Object input;
    public AutomationReconciler owner;
    public CacheGenerationKey session;
    public Object result;
    public String sessionId;
    public Iterator iterator;
    public final AutomationReconciler owner2;

    public ContinuationState3(AutomationReconciler reconciler, ContinuationImpl completion) {
        super(completion);
        this.owner2 = reconciler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner2.reconcile(null, null, this);
    }
}
