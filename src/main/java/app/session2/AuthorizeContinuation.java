/*
 * Saved state for the static TurnItemStore.fetchItemPage; it has no receiver field, so it keeps
 * only the resume value and the label.
 */
package app.session2;

import app.model.VmHistoryException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthorizeContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchItemPage with this frame; the OR turns a label of 0 into
        // Integer.MIN_VALUE.
        return TurnItemStore.fetchItemPage(null, null, null, null, this);
    }

    public AuthorizeContinuation(Continuation completion) {
        super(completion);
    }
}
