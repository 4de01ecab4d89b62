/*
 * Represents a wildcard type holding one upper bound and at most one lower bound, each
 * canonicalized. The constructor enforces the shape Java allows, and the getters, hashCode and
 * toString are all derived from the two stored fields.
 */
package app.json.types;

import com.squareup.moshi.Types;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl implements WildcardType {
    public final Type upperBound;
    public final Type lowerBound;

    public WildcardTypeImpl(final Type[] upperBounds, final Type[] lowerBounds) {
        // There may be at most one lower bound and exactly one upper bound, and when a lower bound
        // is present the upper bound must be Object. So ? super Integer is ([Object], [Integer])
        // and ? extends Number is ([Number], []). Any violation throws IllegalArgumentException
        // without a message.
        if (lowerBounds.length > 1) {
            throw new IllegalArgumentException();
        } else if (upperBounds.length != 1) {
            throw new IllegalArgumentException();
        } else {
            if (lowerBounds.length == 1) {
                Objects.requireNonNull(lowerBounds[0]);
                NoAnnotations.checkNotPrimitive(lowerBounds[0]);
                if (upperBounds[0] != Object.class) {
                    throw new IllegalArgumentException();
                }

                this.lowerBound = NoAnnotations.canonicalize(lowerBounds[0]);
                this.upperBound = Object.class;
            } else {
                Objects.requireNonNull(upperBounds[0]);
                NoAnnotations.checkNotPrimitive(upperBounds[0]);
                // A null lowerBound marks the extends form; getLowerBounds, hashCode and toString
                // all branch on it.
                this.lowerBound = null;
                this.upperBound = NoAnnotations.canonicalize(upperBounds[0]);
            }

        }
    }

    @Override
    public final Type[] getLowerBounds() {
        Type[] bounds;
        if (lowerBound != null) {
            bounds = new Type[]{lowerBound};
        } else {
            bounds = NoAnnotations.EMPTY_TYPE_ARRAY;
        }

        return bounds;
    }

    @Override
    public final Type[] getUpperBounds() {
        return new Type[]{upperBound};
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof WildcardType
                && Types.equals(this, (WildcardType) other);
    }

    @Override
    public final int hashCode() {
        // For ? extends Number this gives 1 ^ (Number's hash + 31). With a lower bound present,
        // both terms are the bound's hash + 31.
        int lowerHash = lowerBound != null ? lowerBound.hashCode() + 31 : 1;
        return lowerHash ^ (this.upperBound.hashCode() + 31);
    }

    @Override
    public final String toString() {
        if (lowerBound != null) {
            return "? super " + NoAnnotations.typeToString(lowerBound);
        } else {
            return upperBound == Object.class ? "?" : "? extends " + NoAnnotations.typeToString(upperBound);
        }
    }
}
