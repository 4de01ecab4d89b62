package app.chat;

/**
 * Reads one value out of a state holder; kind selects which value and how it is converted.
 */
public final class DerivedStateSupplier implements jc.a_2 {
    public final int kind;
    public final O0.E_2 state;

    public DerivedStateSupplier(O0.E_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // True only for a strictly positive count; zero and negative values give false.
                return Boolean.valueOf(((Number) this.state.getValue()).intValue() > 0);
            case 1:
                // Cases 1 and default wrap a new value around the stored one instead of returning
                // the stored object.
                return new W1.f_2(((W1.f_2) this.state.getValue()).a);
            case 2:
                // Cases 2 and 3 read different edges of the same bottom-insets value.
                float viewportBottom = ((TranscriptBottomInsets) this.state.getValue()).viewportBottom;
                return new W1.f_2(viewportBottom);
            case 3:
                float contentBottom = ((TranscriptBottomInsets) this.state.getValue()).contentBottom;
                return new W1.f_2(contentBottom);
            default:
                return new W1.f_2(((W1.f_2) this.state.getValue()).a);
        }
    }
}
