/*
 * Exposes one static CompositionLocal whose default comes from DefaultValueProvider(18). Because
 * it is static, a change in the provided value recomposes everything under the provider, not only
 * the readers.
 */
package app.cytalio;

import app.auth2.DefaultValueProvider;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class StaticHolder {
    public static final ProvidableCompositionLocal defaultState;

    static {
        DefaultValueProvider defaultValueProvider = new DefaultValueProvider(18);
        defaultState = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(defaultValueProvider);
    }

    /**
     * Returns the same instance created in the static initializer.
     */
    public static final ProvidableCompositionLocal getDefaultState() {
        return defaultState;
    }
}
