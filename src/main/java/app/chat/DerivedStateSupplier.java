/*
 * Reads one State and maps its value by kind. Kind 0 tells whether an integer count is above zero,
 * and the other kinds pass a Dp amount to ValueBoxes.dp.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;

public final class DerivedStateSupplier implements Function0<Object> {
    public final int kind;
    public final State state;

    public DerivedStateSupplier(State state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A count of 0 or any negative count gives false; a count of 1 gives true.
                return Boolean.valueOf(((Number) this.state.getValue()).intValue() > 0);
            case 1:
                return ValueBoxes.dp((((Dp) this.state.getValue())).getValue());
            case 2:
                // Kinds 2 and 3 expect a TranscriptBottomInsets and pick its viewport bottom or
                // its content bottom.
                float viewportBottom = ((TranscriptBottomInsets) this.state.getValue()).viewportBottom;
                return ValueBoxes.dp(viewportBottom);
            case 3:
                float contentBottom = ((TranscriptBottomInsets) this.state.getValue()).contentBottom;
                return ValueBoxes.dp(contentBottom);
            default:
                return ValueBoxes.dp((((Dp) this.state.getValue())).getValue());
        }
    }
}
