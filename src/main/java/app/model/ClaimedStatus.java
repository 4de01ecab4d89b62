/*
 * Pairing status whose instances are interchangeable: any two ClaimedStatus objects are equal,
 * share one fixed hash code and print as Claimed.
 */
package app.model;

import app.pairing.PairingStatus;

public final class ClaimedStatus extends PairingStatus {
    public static final ClaimedStatus CLAIMED = new ClaimedStatus("claimed");

    public ClaimedStatus(Object value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The wrapped value is never compared, so new ClaimedStatus(x) equals CLAIMED for any x.
        if (!(other instanceof ClaimedStatus)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 574534020;
    }

    @Override
    public String toString() {
        return "Claimed";
    }
}
