/*
 * Returns a width in dp for the composer's side area. When expanded and compact are both true, it
 * is leftWidth plus a 12 dp gap. Otherwise it is rightWidth plus 12 dp when visible, and 0 dp when
 * not visible.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Dp;

public final class ComposerWidthProvider implements Function0<Object> {
    public final boolean expanded;
    public final boolean compact;
    public final boolean visible;
    public final MutableState leftWidth;
    public final MutableState rightWidth;

    public ComposerWidthProvider(boolean expanded, boolean compact, boolean visible, MutableState leftWidth, MutableState rightWidth) {
        this.expanded = expanded;
        this.compact = compact;
        this.visible = visible;
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
    }

    @Override // Function0
    public final Object invoke() {
        float leftEdge;
        float width;
        float gap;
        // The expanded-and-compact case ignores visible: leftWidth 40 dp gives 52 dp even when
        // visible is false.
        if (this.expanded && this.compact) {
            leftEdge = (((Dp) this.leftWidth.getValue())).getValue();
            gap = 12;
        } else {
            if (!this.visible) {
                return ValueBoxes.dp(0);
            }
            leftEdge = (((Dp) this.rightWidth.getValue())).getValue();
            gap = 12;
        }
        width = leftEdge + gap;
        return ValueBoxes.dp(width);
    }
}
