package app.chat.ui;

import app.navigation.DependencyProvider;

/**
 * Holds three lazily provided values built once at class load.
 */
public abstract class SpecStore {
    public static final O0.c1_2 defaultSpec;
    public static final O0.c1_2 expandedSpec;
    public static final O0.c1_2 collapsedSpec;

    static {
        DependencyProvider defaultProvider = new DependencyProvider(8);
        defaultSpec = new O0.c1_2(defaultProvider);
        // expanded and collapsed use the same provider argument 9 but are separate instances.
        DependencyProvider expandedProvider = new DependencyProvider(9);
        expandedSpec = new O0.c1_2(expandedProvider);
        DependencyProvider collapsedProvider = new DependencyProvider(9);
        collapsedSpec = new O0.c1_2(collapsedProvider);
    }

    public static final O0.c1_2 getDefaultSpec() {
        return defaultSpec;
    }
}
