/*
 * A no-argument condition that reads three Compose states each time it is invoked and answers
 * whether a footer may show. It returns true only when the keyboard geometry reports the IME
 * visible, the count state is zero or more, the items flag is false, and neither fixed flag,
 * isHidden nor isLocked, is set; a count of -1 gives false even when every other term holds.
 */
package app.chat;

import app.ui.WindowImeGeometry;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class CanShowFooterCondition implements Function0<Object> {
    public final boolean isHidden;
    public final boolean isLocked;
    public final State visibleState;
    public final MutableState countState;
    public final MutableState hasItemsState;

    public CanShowFooterCondition(boolean isHidden, boolean isLocked, MutableState visibleState, MutableState countState, MutableState hasItemsState) {
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.visibleState = visibleState;
        this.countState = countState;
        this.hasItemsState = hasItemsState;
    }

    @Override
    public Object invoke() {
        boolean keyboardVisible = ((WindowImeGeometry) this.visibleState.getValue()).isImeVisible;
        return keyboardVisible && ((Number) this.countState.getValue()).intValue() >= 0 && !isHidden && !((Boolean) this.hasItemsState.getValue()).booleanValue() && !isLocked;
    }
}
