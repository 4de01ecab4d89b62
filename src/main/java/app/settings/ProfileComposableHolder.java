/*
 * A single ComposableLambdaImpl singleton, with tracking off, that wraps the kind 1 color-swatch
 * body of DrawerIconComposable.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ProfileComposableHolder {
    public static final ComposableLambdaImpl profileComposable = new ComposableLambdaImpl(-354166246, false, DrawerIconComposable.profileIconLambda);
}
