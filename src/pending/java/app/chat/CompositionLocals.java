package app.chat;

/**
 * Two shared values, each built once from its own lambda and fixed integer key.
 */
public abstract class CompositionLocals {
    public static final W0.d_2 primaryLocal;
    public static final W0.d_2 secondaryLocal;

    static {
        ComposeLambdas first = ComposeLambdas.LAMBDA_0;
        primaryLocal = new W0.d_2(first, false, -1009990526);
        ComposeLambdas second = ComposeLambdas.LAMBDA_1;
        secondaryLocal = new W0.d_2(second, false, -866907867);
    }
}
