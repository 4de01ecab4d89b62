package app.chat;

import app.chat.ContentSlot;

/**
 * This holds one shared content slot built once at class initialization.
 */
public abstract class ConstantHolder {
    public static final ContentSlot defaultSlot;

    static {
        LightColorScheme lightColorScheme = LightColorScheme.defaultScheme;
        // The integer is a fixed key passed to ContentSlot unchanged. Changing it affects how the
        // slot is identified.
        defaultSlot = new ContentSlot(lightColorScheme, false, 674861139);
    }
}
