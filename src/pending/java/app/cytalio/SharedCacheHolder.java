package app.cytalio;

import app.auth2.DefaultValueProvider;
import app.runtime.LocalValue;

/**
 * Holds a single shared LocalValue created with a default provider.
 */
public abstract class SharedCacheHolder {

    public static final LocalValue shared = new LocalValue(new DefaultValueProvider(20));

    public static final LocalValue getShared() {
        return shared;
    }
}
