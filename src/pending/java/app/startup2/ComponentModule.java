package app.startup2;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ComponentModule implements Ha.a_2, Ha.e_2, GeneratedComponent {
    public final AppComponent owner;

    public final Provider lazyFactory;

    public ComponentModule(AppComponent owner) {
        this.owner = owner;
        this.lazyFactory = DoubleCheck.provider(new ClientFactory());
    }
    public final ComponentModule self;
    {
        // Assigned by the instance initializer, so self always refers to this object.
        self = this;
    }
}
