package context.propagation;

/**
 * Propagator of context values across process boundaries; NoopTextMapPropagator is the one that
 * propagates nothing.
 */
public interface TextMapPropagator {
}
