package app.ui;

import app.session.ValueSupplier;
import uiruntime.LocalValue;

public abstract class DefaultTheme {
    // Theme local, built from the value supplier with id 1.
    public static final LocalValue theme = new LocalValue(new ValueSupplier(1));

    /**
     * Returns the same shared local on every call.
     */
    public static final LocalValue getTheme() {
        return theme;
    }
}
