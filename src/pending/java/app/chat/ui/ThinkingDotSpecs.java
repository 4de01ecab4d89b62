package app.chat.ui;

import app.navigation.DependencyProvider;

/**
 * Holds the single value used by the thinking-dot animation, built once at class load.
 */
public abstract class ThinkingDotSpecs {
    public static final O0.c1_2 spec;

    static {
        DependencyProvider provider = new DependencyProvider(10);
        spec = new O0.c1_2(provider);
    }
}
