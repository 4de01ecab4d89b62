package util.core;

import java.io.Serializable;

/**
 * Serializable holder for null. Every instance returns the same value and text, so instances are
 * interchangeable.
 */
public final class NullValue implements ValueHolder, Serializable {
    /**
     * Represents the actual `null` value / reference.
     *
     * @return null, always.
     */
    @Override
    public final Object getValue() {
        return null;
    }

    /** Returns a string representation of this value. */
    @Override
    public final String toString() {
        return "null";
    }
}
