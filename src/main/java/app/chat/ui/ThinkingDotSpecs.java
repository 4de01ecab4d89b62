package app.chat.ui;

import app.navigation.DependencyProvider;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * Exposes one static composition local whose default comes from a DependencyProvider; because it
 * is static, changing the provided value recomposes the whole providing subtree.
 */
public abstract class ThinkingDotSpecs {
    public static final ProvidableCompositionLocal spec;

    static {
        DependencyProvider provider = new DependencyProvider(10);
        spec = CompositionLocalKt.staticCompositionLocalOf(provider);
    }
}
