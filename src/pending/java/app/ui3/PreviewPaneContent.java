package app.ui3;

import app.display.PreviewItem;

public final class PreviewPaneContent implements jc.n_2 {
    public final int mode;
    public final e4.C_2 navController;
    public final PreviewItem item;
    public final jc.a_2 onDismiss;
    public final W0.d_2 content;

    /**
     * The changed argument is ignored; the flags are recomputed from 3073 on each call.
     */
    public PreviewPaneContent(e4.C_2 navController, PreviewItem item, jc.a_2 onDismiss, W0.d_2 content, int changed,
            int mode) {
        this.mode = mode;
        this.navController = navController;
        this.item = item;
        this.onDismiss = onDismiss;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    O0.p_2 composer = (O0.p_2) o;
                    ((Integer) o1).getClass();
                    // Both modes make the same call with the same flags, so the mode has no effect
                    // on the result.
                    int flags = O0.b_2.K(3073);
                    PreviewPane.show(navController, this.item, onDismiss, content, composer, flags);
                    break;
                }
            default:
                {
                    O0.p_2 composer = (O0.p_2) o;
                    ((Integer) o1).getClass();
                    int flags = O0.b_2.K(3073);
                    PreviewPane.show(navController, this.item, onDismiss, content, composer, flags);
                    break;
                }
        }
        return Vb.r_2.a;
    }
}
