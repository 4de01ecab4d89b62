package app.chat;

/**
 * Holds a composition local for the default content colour, built from factory kind 1.
 */
public abstract class DefaultCompositionLocal {
    public static final O0.c1_2 defaultContentColor;

    static {
        LocalDefaultsFactory localDefaultsFactory = new LocalDefaultsFactory(1);
        defaultContentColor = new O0.c1_2(localDefaultsFactory);
    }

    public static final O0.c1_2 getDefaultContentColor() {
        return defaultContentColor;
    }
}
