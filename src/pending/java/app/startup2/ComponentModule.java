package app.startup2;

public final class ComponentModule implements Ha.a_2, Ha.e_2, Ja.a_2 {
    public final AppComponent owner;

    public final Ka.d_2 lazyFactory;

    public ComponentModule(AppComponent owner) {
        this.owner = owner;
        this.lazyFactory = Ka.b_2.b(new ClientFactory());
    }
    public final ComponentModule self;
    {
        // Assigned by the instance initializer, so self always refers to this object.
        self = this;
    }
}
