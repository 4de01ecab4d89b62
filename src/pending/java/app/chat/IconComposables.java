package app.chat;

/**
 * Singleton composable lambdas, each created once with a fixed key so compositions reuse them and
 * do not rebuild them.
 */
public abstract class IconComposables {
    public static final W0.d_2 iconA = new W0.d_2(ComposableContent.ButtonPrimary, false, -1937814628);
    public static final W0.d_2 iconB = new W0.d_2(ComposableContent.TextButtonSecondary, false, 1371939315);
    public static final W0.d_2 iconC = new W0.d_2(ComposableContent.TextButtonSecondaryAlt, false, -879706316);
    public static final W0.d_2 iconD = new W0.d_2(ComposableContent.ButtonSecondary, false, -1242388966);
    public static final W0.d_2 iconE = new W0.d_2(ComposableContent.TextButtonAccent, false, 1395247557);
    public static final W0.d_2 iconF = new W0.d_2(ClientSocket.LAMBDA_5, false, 1954582433);
    public static final W0.d_2 iconG = new W0.d_2(ClientSocket.LAMBDA_6, false, -826644920);
    public static final W0.d_2 iconH = new W0.d_2(ClientSocket.LAMBDA_7, false, 1057278176);
}
