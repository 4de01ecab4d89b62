package app.chat;

/**
 * Hands the callback context to Bd.F_2.p; both kind values behave the same.
 */
public final class DismissAction implements jc.a_2 {
    public final int kind;
    public final Zb.i_2 callback;

    public DismissAction(int kind, Zb.i_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                Bd.F_2.p(this.callback);
                break;
            default:
                Bd.F_2.p(this.callback);
                break;
        }
        return Vb.r_2.a;
    }
}
