package app.ui3;

/**
 * Suspend block that pushes a non-null title to the controller and then clears pendingValue.
 */
public final class SetTextSuspendLambda extends bc.i_2 implements jc.n_2 {
    public final String text;
    public final app.navigation.NavigationController repository;
    public final O0.a0_2 pendingValue;

    public SetTextSuspendLambda(String str, app.navigation.NavigationController navigationController, O0.a0_2 mutableState, Zb.d_2 continuation) {
        super(2, continuation);
        this.text = str;
        this.repository = navigationController;
        this.pendingValue = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetTextSuspendLambda) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SetTextSuspendLambda(this.text, this.repository, this.pendingValue, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        String str = this.text;
        // When text is null, the title and pendingValue are both left untouched.
        if (str != null) {
            this.repository.setTitle(str);
            // This local is read but not used.
            O0.c1_2 compositionLocal = app.ui3.ConversationNavigation.bodyLocal;
            this.pendingValue.setValue(null);
        }
        return Vb.r_2.a;
    }
}
