/*
 * Holds one text map propagator. A shared DEFAULT instance wraps the no-op propagator, and
 * toString shows the wrapped propagator.
 */
package context.propagation;

public final class DefaultContextPropagators {
    public static final DefaultContextPropagators DEFAULT;
    public final TextMapPropagator textMapPropagator;
    static {
        DEFAULT = new DefaultContextPropagators(NoopTextMapPropagator.instance);
    }
    @Override
    public final String toString() {
        return "DefaultContextPropagators{textMapPropagator=" + this.textMapPropagator + "}";
    }

    public DefaultContextPropagators(TextMapPropagator textMapPropagator) {
        this.textMapPropagator = textMapPropagator;
    }
}
