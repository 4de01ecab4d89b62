/*
 * Represents an array type whose element type can be any reflective Type. The element type is
 * stored after passing through NoAnnotations.canonicalize, and comparison is structural through
 * Moshi's Types.equals.
 */
package app.json.types;

import com.squareup.moshi.Types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class GenericArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public GenericArrayTypeImpl(final Type componentType) {
        this.componentType = NoAnnotations.canonicalize(componentType);
    }

    @Override
    public final Type getGenericComponentType() {
        return componentType;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof GenericArrayType
                && Types.equals(this, (GenericArrayType) other);
    }

    @Override
    public final int hashCode() {
        // The hash is just the component's hash, so two arrays built from equal components hash
        // alike.
        return componentType.hashCode();
    }

    @Override
    public final String toString() {
        return NoAnnotations.typeToString(componentType) + "[]";
    }
}
