/*
 * Holds the owning AppComponent and a provider that creates one RetainedLifecycleImpl on the first
 * get() and returns it thereafter.
 */
package app.startup2;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ComponentModule implements ActivityRetainedComponent, GeneratedComponent {
    public final AppComponent owner;

    public final Provider lazyFactory;

    public ComponentModule(AppComponent owner) {
        this.owner = owner;
        this.lazyFactory = DoubleCheck.provider(new ClientFactory());
    }
    public final ComponentModule self;
    {
        // Runs before the constructor body, so self is set before owner.
        self = this;
    }
}
