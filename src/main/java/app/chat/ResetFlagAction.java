/*
 * Turns one composer mode off. Invoking with kind 0 passes false to the getOnSetIdeSpecModeEnabled
 * callback, and any other kind passes false to the getOnSetPlanModeEnabled callback; both paths
 * then return Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagAction implements Function0<Object> {
    public final int kind;
    public final ConversationComposerHostState owner;

    public ResetFlagAction(ConversationComposerHostState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.getOnSetIdeSpecModeEnabled().invoke(Boolean.FALSE);
                break;
            default:
                this.owner.getOnSetPlanModeEnabled().invoke(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
