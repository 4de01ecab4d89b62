/*
 * Stateless text map propagator exposed as a single shared instance, whose toString returns its
 * class name.
 */
package context.propagation;

public final class NoopTextMapPropagator implements TextMapPropagator {
    public static final NoopTextMapPropagator instance;


    @Override
    public final String toString() {
        return "NoopTextMapPropagator";
    }

    public NoopTextMapPropagator() {
    }
    static {
        // The instance is built in the static initializer, so it exists before any outside code
        // can read the field.
        final NoopTextMapPropagator instance2;
        instance2 = new NoopTextMapPropagator();
        instance = instance2;
    }
}
