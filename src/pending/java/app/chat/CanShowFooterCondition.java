package app.chat;

import app.ui.WindowImeGeometry;

/**
 * Decides whether the footer may show: the keyboard must be visible, the count non-negative, and
 * the footer not hidden, locked or holding items.
 */
public final class CanShowFooterCondition implements jc.a_2 {
    public final boolean isHidden;
    public final boolean isLocked;
    public final O0.b1_2 visibleState;
    public final O0.a0_2 countState;
    public final O0.a0_2 hasItemsState;

    public CanShowFooterCondition(boolean isHidden, boolean isLocked, O0.a0_2 visibleState, O0.a0_2 countState, O0.a0_2 hasItemsState) {
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.visibleState = visibleState;
        this.countState = countState;
        this.hasItemsState = hasItemsState;
    }

    @Override
    public Object invoke() {
        boolean keyboardVisible = ((WindowImeGeometry) this.visibleState.getValue()).isImeVisible;
        // Every state is read on each call, so callers see the current values rather than ones
        // captured at construction.
        return keyboardVisible && ((Number) this.countState.getValue()).intValue() >= 0 && !isHidden && !((Boolean) this.hasItemsState.getValue()).booleanValue() && !isLocked;
    }
}
