/*
 * Shared composable lambda wrapping TextButtonContent2.Content under a fixed key.
 */
package app.benefits;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class BenefitsKeyPrimary {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(473464397, false, TextButtonContent2.Content);
}
