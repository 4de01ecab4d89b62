package app.startup2;

/**
 * Creates a new instance on each call.
 */
public final class ClientFactory implements Ka.d_2 {
    @Override
    public final Object get() {
        return new Ga.g_2();
    }
}
