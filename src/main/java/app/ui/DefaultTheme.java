package app.ui;

import app.session.ValueSupplier;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class DefaultTheme {
    // Theme local, built from the value supplier with id 1.
    public static final StaticProvidableCompositionLocal theme = new StaticProvidableCompositionLocal(new ValueSupplier(1));

    /**
     * Returns the same shared local on every call.
     */
    public static final StaticProvidableCompositionLocal getTheme() {
        return theme;
    }
}
