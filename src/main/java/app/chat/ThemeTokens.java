/*
 * Keeps seventeen shared ComposableLambdaImpl instances, each created once at class initialisation
 * from an integer key, false and a lambda object taken from ComposeLambdas or
 * ScreenContentLambda2. The field names are used as they stand; what each instance renders comes
 * from the wrapped lambda, not from its name.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeTokens {
    /**
     * The integer is passed through unchanged as the instance's key, and all seventeen keys here
     * differ from one another.
     */
    public static final ComposableLambdaImpl primaryText = new ComposableLambdaImpl(-1249955161, false, ComposeLambdas.LAMBDA_14);
    /**
     * Only primaryText and accentColor wrap lambdas from ComposeLambdas; the other fifteen take
     * theirs from ScreenContentLambda2.
     */
    public static final ComposableLambdaImpl secondaryText = new ComposableLambdaImpl(1487503209, false, ScreenContentLambda2.spacer9Item);
    public static final ComposableLambdaImpl captionText = new ComposableLambdaImpl(1143009738, false, ScreenContentLambda2.spacer10Item);
    public static final ComposableLambdaImpl surfaceColor = new ComposableLambdaImpl(-113431419, false, ScreenContentLambda2.spacer11Item);
    public static final ComposableLambdaImpl accentColor = new ComposableLambdaImpl(358121338, false, ComposeLambdas.LAMBDA_15);
    public static final ComposableLambdaImpl borderColor = new ComposableLambdaImpl(1960657316, false, ScreenContentLambda2.spacer13Item);
    public static final ComposableLambdaImpl errorColor = new ComposableLambdaImpl(1019481732, false, ScreenContentLambda2.loaderRowItem);
    public static final ComposableLambdaImpl successColor = new ComposableLambdaImpl(-158410318, false, ScreenContentLambda2.spacer15Item);
    public static final ComposableLambdaImpl warningColor = new ComposableLambdaImpl(-138027714, false, ScreenContentLambda2.spacer16ItemAlt);
    /**
     * Several fields wrap look-alike lambdas that are distinct objects, such as spacer12Item here
     * and spacer12ItemAlt for shadowColor, so swapping them changes what each field renders.
     */
    public static final ComposableLambdaImpl hoverColor = new ComposableLambdaImpl(1222335268, false, ScreenContentLambda2.spacer12Item);
    public static final ComposableLambdaImpl pressedColor = new ComposableLambdaImpl(-1561195242, false, ScreenContentLambda2.spacer3Item);
    public static final ComposableLambdaImpl disabledColor = new ComposableLambdaImpl(-1287867510, false, ScreenContentLambda2.spacer96Item);
    public static final ComposableLambdaImpl focusColor = new ComposableLambdaImpl(1606461453, false, ScreenContentLambda2.spacer5Item);
    public static final ComposableLambdaImpl shadowColor = new ComposableLambdaImpl(-1992131991, false, ScreenContentLambda2.spacer12ItemAlt);
    public static final ComposableLambdaImpl overlayColor = new ComposableLambdaImpl(1614547758, false, ScreenContentLambda2.spacer96ItemAlt);
    public static final ComposableLambdaImpl dividerColor = new ComposableLambdaImpl(-333446577, false, ScreenContentLambda2.spacer16Item);
    public static final ComposableLambdaImpl backgroundColor = new ComposableLambdaImpl(-940705835, false, ScreenContentLambda2.buttonLabelButton);
}
