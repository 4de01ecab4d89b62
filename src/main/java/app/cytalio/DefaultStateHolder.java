/*
 * Declares a static composition local whose default value comes from a DefaultValueProvider built
 * with 10.
 */
package app.cytalio;

import app.auth2.DefaultValueProvider;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class DefaultStateHolder {
    public static final ProvidableCompositionLocal defaultState = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueProvider(10));

}
