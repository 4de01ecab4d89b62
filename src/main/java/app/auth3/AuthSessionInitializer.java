package app.auth3;

import app.message.cache.AppContext;

/**
 * Creating an instance sets it as AppContext.instance, replacing any earlier one.
 */
public final class AuthSessionInitializer {
    public AuthSessionInitializer() {
        AppContext.instance = this;
    }
}
