/*
 * Replays BackgroundDrawer.MessageBubble from saved arguments when invoked with a Composer and a
 * changed mask. Only kind 1 is handled, and the one constructor always sets kind 1. Any other kind
 * throws an IllegalStateException that names it.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


public final class MultiContentLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final Object fourth;
    public final Object fifth;
    public final boolean stateFlag;
    public final int flags;
    public final int extraFlags;

    /**
     * sessionId goes to fourth, onResend to second and onEdit to third. invoke reads them from the
     * same slots, so MessageBubble gets every argument in the order this constructor took them.
     */
    public MultiContentLambda(String prompt, String sessionId, boolean flag, boolean enabled, String model, Function0 onResend, boolean stateFlag, Function0 onEdit, int flags, int extraFlags) {
        this.kind = 1;
        this.first = prompt;
        this.fourth = sessionId;
        this.flag = flag;
        this.enabled = enabled;
        this.fifth = model;
        this.second = onResend;
        this.stateFlag = stateFlag;
        this.third = onEdit;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 1:
                String prompt = (String) this.first;
                String sessionId = (String) this.fourth;
                String model = (String) this.fifth;
                Function0 onResend = (Function0) this.second;
                Function0 onEdit = (Function0) this.third;
                ((Integer) changedArg).getClass();
                // Only flags gets the lowest bit and updateChangedFlags. extraFlags is passed
                // unchanged, and changedArg is only null-checked.
                int messageFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                messages.BackgroundDrawer.MessageBubble(prompt, sessionId, this.flag, this.enabled, model, onResend, this.stateFlag, onEdit, composer, messageFlags, this.extraFlags);
                return Unit.INSTANCE;
            default:
                // Reached only if kind is not 1, which the constructor never sets.
                throw new IllegalStateException("MultiContentLambda kind " + this.kind);
        }
    }
}
