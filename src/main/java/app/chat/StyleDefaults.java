/*
 * Holds one shared composable slot, built once in the static initializer from
 * ScreenContentLambda2.buttonLabelButtonAlt.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class StyleDefaults {
    public static final ComposableLambdaImpl defaultSlot;

    static {
        ScreenContentLambda2 slotContent = ScreenContentLambda2.buttonLabelButtonAlt;
        defaultSlot = new ComposableLambdaImpl(-981444797, false, slotContent);
    }
}
