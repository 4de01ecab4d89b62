package app.startup2;

import dagger.internal.Provider;

/**
 * Creates a new instance on each call.
 */
public final class ClientFactory implements Provider {
    @Override
    public final Object get() {
        return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
    }
}
