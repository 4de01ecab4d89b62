/*
 * Implements the SkipBadListElements annotation interface as a plain object, following the
 * java.lang.annotation.Annotation contract for an annotation with no elements. Each switch returns
 * the same value in every branch, so kind changes nothing.
 */
package app.session2;

import com.alnevio.mobile.core.networking.SkipBadListElements;

public final class SkipBadListElementsImpl implements SkipBadListElements {
    // Every variant describes the same annotation instance.
    public final int kind;

    /**
     * Any int is accepted; values outside 0 to 3 fall to the default branch, which behaves the
     * same way.
     */
    public SkipBadListElementsImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public final Class annotationType() {
        // Reports SkipBadListElements as the annotation type, as the Annotation contract requires.
        switch (kind) {
            case 0:
                return SkipBadListElements.class;
            case 1:
                return SkipBadListElements.class;
            case 2:
                return SkipBadListElements.class;
            case 3:
                return SkipBadListElements.class;
            default:
                return SkipBadListElements.class;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Tests against the interface, so it also equals annotation instances that the platform
        // creates through reflection. A null argument fails the instanceof check and gives false.
        switch (kind) {
            case 0:
                return other instanceof SkipBadListElements;
            case 1:
                return other instanceof SkipBadListElements;
            case 2:
                return other instanceof SkipBadListElements;
            case 3:
                return other instanceof SkipBadListElements;
            default:
                return other instanceof SkipBadListElements;
        }
    }

    @Override
    public final int hashCode() {
        // Under the Annotation contract the hash is a sum over the elements, so an annotation
        // without elements hashes to 0.
        switch (kind) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            case 3:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final String toString() {
        // Uses the at-sign, qualified-name and empty-parentheses form for an annotation with no
        // elements.
        switch (kind) {
            case 0:
                return "@com.alnevio.mobile.core.networking.SkipBadListElements()";
            case 1:
                return "@com.alnevio.mobile.core.networking.SkipBadListElements()";
            case 2:
                return "@com.alnevio.mobile.core.networking.SkipBadListElements()";
            case 3:
                return "@com.alnevio.mobile.core.networking.SkipBadListElements()";
            default:
                return "@com.alnevio.mobile.core.networking.SkipBadListElements()";
        }
    }
}
