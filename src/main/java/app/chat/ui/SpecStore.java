/*
 * Declares three static composition locals, each defaulting through its own DependencyProvider.
 * Only the default one has a getter; the other two are read through their public fields.
 */
package app.chat.ui;

import app.navigation.DependencyProvider;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class SpecStore {
    public static final ProvidableCompositionLocal defaultSpec;
    public static final ProvidableCompositionLocal expandedSpec;
    public static final ProvidableCompositionLocal collapsedSpec;

    static {
        // expandedSpec and collapsedSpec get separate providers built with the same argument, so
        // they are distinct locals.
        DependencyProvider defaultProvider = new DependencyProvider(8);
        defaultSpec = CompositionLocalKt.staticCompositionLocalOf(defaultProvider);
        DependencyProvider expandedProvider = new DependencyProvider(9);
        expandedSpec = CompositionLocalKt.staticCompositionLocalOf(expandedProvider);
        DependencyProvider collapsedProvider = new DependencyProvider(9);
        collapsedSpec = CompositionLocalKt.staticCompositionLocalOf(collapsedProvider);
    }

    public static final ProvidableCompositionLocal getDefaultSpec() {
        return defaultSpec;
    }
}
