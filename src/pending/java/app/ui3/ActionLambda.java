package app.ui3;

/**
 * Both modes make the same HomeShell call with K(1), so the mode value changes nothing in invoke.
 */
public final class ActionLambda implements jc.n_2 {
    public final int mode;
    public final e4.C_2 first;
    public final e4.C_2 second;
    public final app.ui.NavigationDrawerState config;
    public final Ed.A0_2 scope;
    public final O0.b1_2 handler;

    /**
     * The int i is accepted but not stored. Only i2 is kept, as the mode.
     */
    public ActionLambda(e4.C_2 navController, e4.C_2 navController2, app.ui.NavigationDrawerState navigationDrawerState, Ed.A0_2 stateFlow, O0.b1_2 readableState, int i, int i2) {
        this.mode = i2;
        this.first = navController;
        this.second = navController2;
        this.config = navigationDrawerState;
        this.scope = stateFlow;
        this.handler = readableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                HomeScreenComposables.HomeShell(this.first, this.second, this.config, this.scope, this.handler, composer, O0.b_2.K(1));
                return Vb.r_2.a;
            default:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                HomeScreenComposables.HomeShell(this.first, this.second, this.config, this.scope, this.handler, composer2, O0.b_2.K(1));
                return Vb.r_2.a;
        }
    }
}
