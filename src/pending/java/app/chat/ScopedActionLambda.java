package app.chat;

/**
 * One composable callback shared by several screens; actionKind picks which LabeledAction renderer
 * to call.
 */
public final class ScopedActionLambda implements jc.n_2 {
    public final int actionKind;
    public final String label;
    public final jc.k_2 callback;

    public ScopedActionLambda(String label, jc.k_2 callback, int i, int actionKind) {
        this.actionKind = actionKind;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int actionKind = this.actionKind;
        O0.p_2 c = (O0.p_2) obj;
        ((Integer) obj2).getClass();
        switch (actionKind) {
            case 0:
                // Case 0 passes different changed flags (49) from the other cases (1); keep them
                // paired with their renderer.
                int changed = O0.b_2.K(49);
                NewTaskScreens.LabeledAction(this.label, this.callback, c, changed);
                return Vb.r_2.a;
            case 1:
                int changed2 = O0.b_2.K(1);
                MermaidDiagramUi.LabeledAction(this.label, this.callback, c, changed2);
                return Vb.r_2.a;
            default:
                int changed3 = O0.b_2.K(1);
                com.google.android.gms.internal.measurement.v1_2.c(this.label, this.callback, c, changed3);
                return Vb.r_2.a;
        }
    }
}
