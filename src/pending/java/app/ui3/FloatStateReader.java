package app.ui3;

public final class FloatStateReader implements jc.a_2 {
    public final int mode;
    public final O0.f0_2 state;

    public FloatStateReader(O0.f0_2 state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        O0.f0_2 state = this.state;
        switch (mode) {
            case 0:
                {
                    float spacing = ChatScreenUtils.spacing;
                    // Mode 0 returns the raw float value. Any other mode returns whether that
                    // value is positive, so 0 or a negative value gives false.
                    return state.f();
                }
            default:
                return state.f() > 0.0F;
        }
    }
}
