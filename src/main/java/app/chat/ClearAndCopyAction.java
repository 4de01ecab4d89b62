/*
 * A no-argument callback that clears pendingState and then sets targetState to the conversation
 * held by the context menu state. Both switch branches perform the same two writes, so the variant
 * does not change the outcome.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class ClearAndCopyAction implements Function0<Object> {

    /**
     * Picks the switch branch; any value other than 0 takes the default branch.
     */
    public final int variant;

    public final VoiceContextMenuState menuState;

    public final MutableState pendingState;

    public final MutableState targetState;

    public ClearAndCopyAction(VoiceContextMenuState menuState, MutableState pendingState, MutableState targetState, int variant) {
        this.variant = variant;
        this.menuState = menuState;
        this.pendingState = pendingState;
        this.targetState = targetState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState targetState = this.targetState;
        MutableState pendingState = this.pendingState;
        VoiceContextMenuState menuState = this.menuState;
        switch (variant) {
            case 0:
                ProvidableCompositionLocal cache = TaskListKt.EmptyStateHolder;
                // Clears pending first, then sets target; the menu's conversation is read when
                // invoke runs, not when the action is built.
                pendingState.setValue(null);
                targetState.setValue(menuState.getConversation());
                return unit;
            default:
                ProvidableCompositionLocal cache2 = TaskListKt.EmptyStateHolder;
                pendingState.setValue(null);
                targetState.setValue(menuState.getConversation());
                return unit;
        }
    }
}
