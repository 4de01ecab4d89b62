package app.chat;

/**
 * Supplies the press offset: the pressed value while pressed and the other value otherwise.
 */
public final class PressOffsetProvider implements G0.t_2 {
    public final boolean isPressed;
    public final G0.t0_2 interactionState;

    public PressOffsetProvider(boolean z, G0.t0_2 PressInteraction$Source) {
        this.isPressed = z;
        this.interactionState = PressInteraction$Source;
    }

    @Override
    public final long a() {
        g1.b_2 offset;
        if (this.isPressed) {
            offset = (g1.b_2) this.interactionState.n.getValue();
        } else {
            offset = (g1.b_2) this.interactionState.o.getValue();
        }
        if (offset != null) {
            return offset.a;
        }
        // Returned when no offset is available; callers should read it as "unset", not as a real
        // position.
        return 9205357640488583168L;
    }
}
