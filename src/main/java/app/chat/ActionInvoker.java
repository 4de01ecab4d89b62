/*
 * Adapts a two-argument callback into a no-argument Function0: when invoked, it hands the stored
 * approval and a proceed-once permission decision to the callback and returns Unit.
 */
package app.chat;

import app.model.Approval;
import app.model.PermissionDecision;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker implements Function0<Object> {
    public final Function2 action;
    public final Approval approval;
    public final int kind;

    public ActionInvoker(Function2 function2, Approval approval, int kind) {
        this.kind = kind;
        this.action = function2;
        this.approval = approval;
    }

    @Override
    public final Object invoke() {
        // Case 0 and every other kind value pass the same ProceedOnceDecision singleton, so kind
        // does not change what the callback receives.
        switch (kind) {
            case 0:
                PermissionDecision.ProceedOnceDecision choice = PermissionDecision.ProceedOnceDecision.INSTANCE;
                action.invoke(approval, choice);
                break;
            default:
                PermissionDecision.ProceedOnceDecision choice2 = PermissionDecision.ProceedOnceDecision.INSTANCE;
                action.invoke(approval, choice2);
                break;
        }
        return Unit.INSTANCE;
    }
}
