package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * This holds one shared content slot built once at class initialization.
 */
public abstract class ConstantHolder {
    public static final ComposableLambdaImpl defaultSlot;

    static {
        LightColorScheme lightColorScheme = LightColorScheme.defaultScheme;
        // The integer is a fixed key passed to ComposableLambdaImpl unchanged. Changing it affects how the
        // slot is identified.
        defaultSlot = new ComposableLambdaImpl(674861139, false, lightColorScheme);
    }
}
