package app.startup2;

import app.auth2.ActivityInjector;
import app.annotation.Label;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;

public final class ReflectionAllowlistProvider implements ActivityEntryPoint, ActivityInjector, Label, Ga.a_2, Ga.f_2, GeneratedComponent {
    public final AppComponent componentRegistry;
    public final ComponentModule serviceCache;

    public ReflectionAllowlistProvider(AppComponent componentRegistry, ComponentModule serviceCache) {
        this.componentRegistry = componentRegistry;
        this.serviceCache = serviceCache;
    }

    public final LazyClassKeyMap a() {
        // The expected size of 22 equals the number of keys added below. Keep it in step when keys
        // change.
        r7.q_2.c(22, "expectedSize");
        C0.C_2 builder = new C0.C_2(22, 15);
        // Every key maps to the same TRUE value, and the keys are listed as fixed strings.
        Boolean enabled = Boolean.TRUE;
        builder.s("v9.j", enabled);
        builder.s("b9.I", enabled);
        builder.s("b9.l0", enabled);
        builder.s("l9.a3", enabled);
        builder.s("e9.a0", enabled);
        builder.s("v9.G", enabled);
        builder.s("v9.c0", enabled);
        builder.s("g9.b0", enabled);
        builder.s("v9.u0", enabled);
        builder.s("k9.Lp", enabled);
        builder.s("v9.W0", enabled);
        builder.s("j9.g1", enabled);
        builder.s("j9.c8", enabled);
        builder.s("j9.rb", enabled);
        builder.s("j9.Pg", enabled);
        builder.s("j9.zi", enabled);
        builder.s("e9.a1", enabled);
        builder.s("k9.Is", enabled);
        builder.s("k9.ix", enabled);
        builder.s("v9.H1", enabled);
        builder.s("v9.W1", enabled);
        builder.s("v9.x2", enabled);
        r7.c0_2 targets = builder.e(true);
        return (LazyClassKeyMap) LazyClassKeyMap.of(targets);
    }
}
