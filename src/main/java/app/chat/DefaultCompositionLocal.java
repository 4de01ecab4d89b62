/*
 * Holds one static composition local whose default value comes from LocalDefaultsFactory kind 1.
 * Changing the provided value recomposes everything under the provider, not only its readers.
 */
package app.chat;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class DefaultCompositionLocal {
    public static final ProvidableCompositionLocal defaultContentColor;

    static {
        LocalDefaultsFactory localDefaultsFactory = new LocalDefaultsFactory(1);
        defaultContentColor = CompositionLocalKt.staticCompositionLocalOf(localDefaultsFactory);
    }

    public static final ProvidableCompositionLocal getDefaultContentColor() {
        return defaultContentColor;
    }
}
