/*
 * Creates one shared composable lambda wrapping ButtonContent.BUTTON, once, when the class is
 * initialized.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ContentTokens {

    public static final ComposableLambdaImpl contentStyle;

    static {
        Object buttonContent = ButtonContent.BUTTON;
        contentStyle = new ComposableLambdaImpl(-707049631, false, buttonContent);
    }
}
