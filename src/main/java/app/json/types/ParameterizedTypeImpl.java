/*
 * Represents a raw type applied to type arguments, with an optional owner for nested classes. The
 * constructor checks the owner against the raw class, then copies and canonicalizes the owner, the
 * raw type and each argument. The getters return these stored values, and the argument array is
 * copied again on the way out. Equality is structural through Moshi's Types.equals, and toString
 * renders the raw type followed by its arguments.
 */
package app.json.types;

import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(final Type ownerType, final Type rawType, final Type... typeArguments) {
        if (rawType instanceof Class<?>) {
            final Class<?> rawClass = (Class) rawType;
            final boolean ownerMatches;
            final Class<?> enclosingClass = rawClass.getEnclosingClass();
            // For a Class raw type, an owner must be given exactly when the class has an enclosing
            // class, and its raw type must be that enclosing class. So raw Map.Entry needs owner
            // Map, and a top-level class needs null; anything else throws
            // IllegalArgumentException.
            if (ownerType != null) {
                if (enclosingClass != null && Types.getRawType(ownerType) == enclosingClass) {
                    ownerMatches = true;
                } else {
                    ownerMatches = false;
                }

                if (!ownerMatches) {
                    throw new IllegalArgumentException("unexpected owner type for " + rawClass + ": " + ownerType);
                }
            } else if (enclosingClass != null) {
                throw new IllegalArgumentException("unexpected owner type for " + rawClass + ": null");
            }
        }

        this.ownerType = ownerType == null ? null : NoAnnotations.canonicalize(ownerType);
        this.rawType = NoAnnotations.canonicalize(rawType);
        // Because the array is cloned first, neither later changes to the caller's array nor the
        // in-place canonicalizing below affect the other.
        this.typeArguments = typeArguments.clone();
        int index = 0;

        for (int count = this.typeArguments.length; index < count; ++index) {
            Object argument = this.typeArguments[index];
            // A null argument throws NullPointerException here, before the primitive check runs.
            Objects.requireNonNull(argument);
            NoAnnotations.checkNotPrimitive(this.typeArguments[index]);
            this.typeArguments[index] = NoAnnotations.canonicalize(this.typeArguments[index]);
        }

    }

    @Override
    public final Type[] getActualTypeArguments() {
        // The array is copied so that callers cannot mutate the stored arguments.
        return typeArguments.clone();
    }

    @Override
    public final Type getRawType() {
        return rawType;
    }

    @Override
    public final Type getOwnerType() {
        return ownerType;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof ParameterizedType
                && Types.equals(this, (ParameterizedType) other);
    }

    @Override
    public final int hashCode() {
        // Combines the arguments, the raw type and the owner by XOR, with a missing owner
        // contributing 0.
        int argumentsHash = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Set annotations = NoAnnotations.EMPTY_SET;
        Type owner = ownerType;
        return argumentsHash ^ (owner != null ? owner.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Type[] arguments = this.typeArguments;
        final StringBuilder builder = new StringBuilder((arguments.length + 1) * 30);
        builder.append(NoAnnotations.typeToString(this.rawType));
        if (arguments.length == 0) {
            return builder.toString();
        } else {
            builder.append("<");
            builder.append(NoAnnotations.typeToString(arguments[0]));

            for (int index = 1; index < arguments.length; ++index) {
                builder.append(", ");
                builder.append(NoAnnotations.typeToString(arguments[index]));
            }

            builder.append(">");
            return builder.toString();
        }
    }
}
