package app.chat.ui;

import app.navigation.DependencyProvider;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * Holds a single static composition local for transition specs, whose default is supplied by a
 * DependencyProvider created with a fixed argument.
 */
public abstract class TransitionSpecs {
    public static final ProvidableCompositionLocal transitionSpec;

    static {
        DependencyProvider provider = new DependencyProvider(11);
        transitionSpec = CompositionLocalKt.staticCompositionLocalOf(provider);
    }
}
