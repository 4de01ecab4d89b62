package app.chat;

/**
 * Variant 0 forwards non-null indexes to the callback held in state; variants 1 and 2 only ever
 * set the state to true, never back to false.
 */
public final class StateCollector2 implements Ed.k_2 {
    // Selects which collector this shared lambda class implements.
    public final int variant;
    public final O0.a0_2 state;

    public StateCollector2(O0.a0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object a(Object value, Zb.d_2 continuation) {
        Vb.r_2 unit = Vb.r_2.a;
        O0.a0_2 state = this.state;
        switch (this.variant) {
            case 0:
                {
                    Integer index = (Integer) value;
                    if (index != null) {
                        ((jc.k_2) state.getValue()).invoke(index);
                    }
                    return unit;
                }
            case 1:
                if ((Boolean) value) {
                    state.setValue(Boolean.TRUE);
                }
                return unit;
            default:
                // Variant 2 receives a pair and reads its second element as the flag.
                if ((Boolean) ((Vb.j) value).b) {
                    state.setValue(Boolean.TRUE);
                }
                return unit;
        }
    }
}
