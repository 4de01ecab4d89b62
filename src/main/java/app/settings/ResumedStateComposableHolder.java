/*
 * A single ComposableLambdaImpl singleton, with tracking off, that wraps ButtonContent.TEXT_BUTTON
 * under a fixed key.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ResumedStateComposableHolder {
    public static final ComposableLambdaImpl resumedComposable = new ComposableLambdaImpl(1094779273, false, ButtonContent.TEXT_BUTTON);
}
