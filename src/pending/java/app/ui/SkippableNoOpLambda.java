package app.ui;

/**
 * Content lambda that draws nothing.
 */
public final class SkippableNoOpLambda implements jc.n_2 {
    public static final SkippableNoOpLambda INSTANCE = new SkippableNoOpLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        // Low bits equal to 2 mean nothing changed; if the composer can also skip, the group is
        // skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        }
        return Vb.r_2.a;
    }
}
