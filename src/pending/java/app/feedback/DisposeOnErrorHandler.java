package app.feedback;

/**
 * Error callback that disposes the held disposable and returns the unit value.
 */
public final class DisposeOnErrorHandler implements jc.k_2 {
    public final int mode;
    public final Pd.i_2 disposable;

    public DisposeOnErrorHandler(Pd.i_2 disposable, int mode) {
        this.mode = mode;
        this.disposable = disposable;
    }

    @Override
    public final Object invoke(Object error) {
        Vb.r_2 unit;
        // Both branches do the same thing, so any mode value behaves the same way.
        switch (this.mode) {
            case 0:
                this.disposable.d();
                unit = Vb.r_2.a;
                break;
            default:
                this.disposable.d();
                unit = Vb.r_2.a;
                break;
        }
        return unit;
    }
}
