package app.chat;

/**
 * Each token wraps a lambda with a fixed integer key and a false flag. The key must stay unique
 * and stable per token, because it identifies the slot across recompositions. Reusing a key for
 * two tokens can make them share cached state.
 */
public abstract class ThemeTokens {
    /**
     * The false second argument is the same for every token here, so all of them are built the
     * same way and differ only in lambda and key.
     */
    public static final W0.d_2 primaryText = new W0.d_2(ComposeLambdas.LAMBDA_14, false, -1249955161);
    public static final W0.d_2 secondaryText = new W0.d_2(ScreenContentLambda2.spacer9Item, false, 1487503209);
    public static final W0.d_2 captionText = new W0.d_2(ScreenContentLambda2.spacer10Item, false, 1143009738);
    public static final W0.d_2 surfaceColor = new W0.d_2(ScreenContentLambda2.spacer11Item, false, -113431419);
    public static final W0.d_2 accentColor = new W0.d_2(ComposeLambdas.LAMBDA_15, false, 358121338);
    public static final W0.d_2 borderColor = new W0.d_2(ScreenContentLambda2.spacer13Item, false, 1960657316);
    public static final W0.d_2 errorColor = new W0.d_2(ScreenContentLambda2.loaderRowItem, false, 1019481732);
    public static final W0.d_2 successColor = new W0.d_2(ScreenContentLambda2.spacer15Item, false, -158410318);
    public static final W0.d_2 warningColor = new W0.d_2(ScreenContentLambda2.spacer16ItemAlt, false, -138027714);
    public static final W0.d_2 hoverColor = new W0.d_2(ScreenContentLambda2.spacer12Item, false, 1222335268);
    public static final W0.d_2 pressedColor = new W0.d_2(ScreenContentLambda2.spacer3Item, false, -1561195242);
    public static final W0.d_2 disabledColor = new W0.d_2(ScreenContentLambda2.spacer96Item, false, -1287867510);
    public static final W0.d_2 focusColor = new W0.d_2(ScreenContentLambda2.spacer5Item, false, 1606461453);
    public static final W0.d_2 shadowColor = new W0.d_2(ScreenContentLambda2.spacer12ItemAlt, false, -1992131991);
    public static final W0.d_2 overlayColor = new W0.d_2(ScreenContentLambda2.spacer96ItemAlt, false, 1614547758);
    public static final W0.d_2 dividerColor = new W0.d_2(ScreenContentLambda2.spacer16Item, false, -333446577);
    public static final W0.d_2 backgroundColor = new W0.d_2(ScreenContentLambda2.buttonLabelButton, false, -940705835);
}
