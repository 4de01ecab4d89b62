/*
 * Shared composable lambda wrapping TextButtonContent2.PreviewContent under a fixed key.
 */
package app.benefits;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class BenefitsKeySecondary {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-181637755, false, TextButtonContent2.PreviewContent);
}
