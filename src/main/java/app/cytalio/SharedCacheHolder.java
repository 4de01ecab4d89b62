/*
 * Exposes one static composition local whose default comes from DefaultValueProvider(20);
 * getShared returns that same instance.
 */
package app.cytalio;

import app.auth2.DefaultValueProvider;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class SharedCacheHolder {

    public static final ProvidableCompositionLocal shared = androidx.compose.runtime.CompositionLocalKt.staticCompositionLocalOf(new DefaultValueProvider(20));

    public static final ProvidableCompositionLocal getShared() {
        return shared;
    }
}
