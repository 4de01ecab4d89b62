package app.feedback2;

/**
 * Action that deliberately does nothing when invoked.
 */
public final class NoOpAction implements O0.G_2 {
    @Override
    public final void a() {
    }
}
