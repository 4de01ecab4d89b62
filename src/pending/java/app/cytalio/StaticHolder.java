package app.cytalio;

import app.auth2.DefaultValueProvider;
import ui.runtime.CompositionLocal;

/**
 * Composition local whose default comes from provider 18; readers outside a provider get that
 * value.
 */
public abstract class StaticHolder {
    public static final CompositionLocal defaultState;

    static {
        DefaultValueProvider defaultValueProvider = new DefaultValueProvider(18);
        defaultState = new CompositionLocal(defaultValueProvider);
    }

    public static final CompositionLocal getDefaultState() {
        return defaultState;
    }
}
