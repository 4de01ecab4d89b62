/*
 * A single ComposableLambdaImpl singleton, with tracking off, that wraps the kind 0
 * localized-label body of DrawerIconComposable.
 */
package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class TitleComposableHolder {
    public static final ComposableLambdaImpl titleComposable = new ComposableLambdaImpl(-1741987051, false, DrawerIconComposable.titleLambda);
}
