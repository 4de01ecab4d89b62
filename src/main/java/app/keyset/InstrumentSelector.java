/*
 * Value object with no fields. Equality ignores identity, hashCode is a fixed constant, and
 * toString prints a wildcard instrument name.
 */
package app.keyset;

import java.util.StringJoiner;

// Selects every instrument, so all instances are equal.
public final class InstrumentSelector {

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstrumentSelector) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the same constant for every instance, which keeps it consistent with equals.
        return (1000003 * 1000003 ^ 0x2a) * 1525764945;
    }

    @Override
    public final String toString() {
        StringJoiner joiner = new StringJoiner(", ", "InstrumentSelector{", "}");
        joiner.add("instrumentName=*");
        return joiner.toString();
    }
}
