package app.chat;

public final class ClearAndCopyAction implements jc.a_2 {

    public final int variant;

    public final VoiceContextMenuState menuState;

    public final O0.a0_2 pendingState;

    public final O0.a0_2 targetState;

    public ClearAndCopyAction(VoiceContextMenuState menuState, O0.a0_2 pendingState, O0.a0_2 targetState, int variant) {
        this.variant = variant;
        this.menuState = menuState;
        this.pendingState = pendingState;
        this.targetState = targetState;
    }

    @Override
    public final Object invoke() {
        // Both variants do the same thing.
        int variant = this.variant;
        Vb.r_2 unit = Vb.r_2.a;
        O0.a0_2 targetState = this.targetState;
        O0.a0_2 pendingState = this.pendingState;
        VoiceContextMenuState menuState = this.menuState;
        switch (variant) {
            case 0:
                O0.A_2 cache = UiConstants.EmptyStateHolder;
                // The pending value is cleared before the target is set, so both never hold a
                // value at once.
                pendingState.setValue(null);
                // The current menu value is copied in when this runs, not when the action was
                // built.
                targetState.setValue(menuState.value);
                return unit;
            default:
                O0.A_2 cache2 = UiConstants.EmptyStateHolder;
                pendingState.setValue(null);
                targetState.setValue(menuState.value);
                return unit;
        }
    }
}
