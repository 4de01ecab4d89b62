/*
 * Pairing status whose instances are interchangeable: any two PendingStatus objects are equal,
 * share one fixed hash code and print as Pending.
 */
package app.model;

import app.pairing.PairingStatus;

public final class PendingStatus extends PairingStatus {
    public static final PendingStatus PENDING = new PendingStatus("pending");

    public PendingStatus(Object value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The wrapped value is never compared, so new PendingStatus(x) equals PENDING for any x.
        if (!(other instanceof PendingStatus)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -961370816;
    }

    @Override
    public String toString() {
        return "Pending";
    }
}
