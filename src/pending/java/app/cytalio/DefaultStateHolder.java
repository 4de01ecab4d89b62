package app.cytalio;

import app.auth2.DefaultValueProvider;

public abstract class DefaultStateHolder {
    /**
     * Provider built with argument 10 supplies the default value for this composition local.
     */
    public static final O0.c1_2 defaultState = new O0.c1_2(new DefaultValueProvider(10));

}
