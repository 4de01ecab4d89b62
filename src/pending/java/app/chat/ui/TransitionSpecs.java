package app.chat.ui;

import app.navigation.DependencyProvider;

/**
 * Holds one shared transition value, built once at class load.
 */
public abstract class TransitionSpecs {
    public static final O0.c1_2 transitionSpec;

    static {
        DependencyProvider provider = new DependencyProvider(11);
        transitionSpec = new O0.c1_2(provider);
    }
}
