package app.chat;

/**
 * Supplies a fixed dp value; both modes return the same value.
 */
public final class DpSupplier implements jc.a_2 {

    public final int mode;
    public final float sizeDp;

    public DpSupplier(float f, int n) {
        mode = n;
        sizeDp = f;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                return new W1.f_2(sizeDp);
            }
            default: {
                return new W1.f_2(sizeDp);
            }
        }
    }
}
