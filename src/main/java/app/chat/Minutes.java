/*
 * Immutable wrapper around one long. Equality, hash and text form all depend only on that value,
 * so two instances holding the same number are interchangeable as map keys.
 */
package app.chat;

public final class Minutes {
    public final long value;

    public Minutes(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Minutes)) {
            return false;
        }
        Minutes minutes = (Minutes) obj;
        return value == minutes.value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public final String toString() {
        // For a value of 15 this yields Minutes(value=15).
        return "Minutes(value=" + value + ")";
    }
}
