package app.chat;

public final class DragStateListener implements s1.a_2 {
    public final O0.a0_2 state;
    public final O0.a0_2 offsetX;
    public final O0.g0_2 dragCount;

    public DragStateListener(O0.a0_2 state, O0.a0_2 offsetX, O0.g0_2 dragCount) {
        this.state = state;
        this.offsetX = offsetX;
        this.dragCount = dragCount;
    }

    @Override
    public final long C0(long consumed, long available, int source) {
        // The low 32 bits of the packed offset hold its y component.
        if (source == 1 && Float.intBitsToFloat((int) (available & 0xffffffffL)) != 0.0F) {
            O0.g0_2 dragCount = this.dragCount;
            dragCount.h(dragCount.f() + 1);
        }
        return 0L;
    }

    @Override
    public final long S(int source, long available) {
        int yBits = (int) (available & 0xffffffffL);
        if (Float.intBitsToFloat(yBits) != 0.0F) {
            // A negative y means the content is scrolling up.
            Boolean scrollingUp = Float.intBitsToFloat(yBits) < 0.0F;
            state.setValue(scrollingUp);
            if (source == 1) {
                this.offsetX.setValue(Boolean.FALSE);
            }
        }
        return 0L;
    }
}
