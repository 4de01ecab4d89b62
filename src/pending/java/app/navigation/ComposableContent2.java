package app.navigation;

public final class ComposableContent2 implements jc.n_2 {
    public final int kind;
    public final e4.k_2 navController;
    public final W0.d_2 modifier;
    public final int flags;

    public ComposableContent2(e4.k_2 navController, W0.d_2 modifier, int flags, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.modifier = modifier;
        this.flags = flags;
    }

    @java.lang.Override()
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) o;
        // Both branches do the same thing, so kind has no effect on the result.
        switch (kind) {
            case 0:
                {
                    // OR-ing in 1 sets the lowest bit of the passed-in flags before they are
                    // handed on to the host.
                    int changed = O0.b_2.K(flags | 1);
                    NavigationHost.host(navController, this.modifier, composer, changed);
                    break;
                }
            default:
                {
                    int changed = O0.b_2.K(flags | 1);
                    NavigationHost.host(navController, this.modifier, composer, changed);
                    break;
                }
        }
        // The result is a shared constant and is the same for every kind.
        return Vb.r_2.a;
    }
}
