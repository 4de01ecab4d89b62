/*
 * Supplies a packed Offset read from one of two values held by the interaction state. Which value
 * is read depends on the pressed flag given at construction.
 */
package app.chat;

import androidx.compose.ui.geometry.Offset;

public final class PressOffsetProvider extends PressOffsetSource {
    public final boolean isPressed;
    public final HandlePositions interactionState;

    public PressOffsetProvider(boolean z, HandlePositions PressInteraction$Source) {
        this.isPressed = z;
        this.interactionState = PressInteraction$Source;
    }

    @Override
    public final long a() {
        Offset offset;
        if (this.isPressed) {
            offset = (Offset) this.interactionState.n.getValue();
        } else {
            offset = (Offset) this.interactionState.o.getValue();
        }
        if (offset != null) {
            return offset.getPackedValue();
        }
        // When the chosen value is null, a fixed packed constant is returned in its place.
        return 9205357640488583168L;
    }
}
