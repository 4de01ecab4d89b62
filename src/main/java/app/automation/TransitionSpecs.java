/*
 * Two shared composable lambdas created once with fixed keys and untracked, wrapping
 * AutomationComposables.loadingItem and textButton1.
 */
package app.automation;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class TransitionSpecs {
    public static final ComposableLambdaImpl enterSpec = new ComposableLambdaImpl(-487746065, false, AutomationComposables.loadingItem);
    public static final ComposableLambdaImpl exitSpec = new ComposableLambdaImpl(267895317, false, AutomationComposables.textButton1);
}
