/*
 * Pairing status whose instances are interchangeable: any two CanceledStatus objects are equal,
 * share one fixed hash code and print as Canceled.
 */
package app.model;

import app.pairing.PairingStatus;

public final class CanceledStatus extends PairingStatus {
    public static final CanceledStatus CANCELED = new CanceledStatus("canceled");

    public CanceledStatus(Object value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The wrapped value is never compared, so new CanceledStatus(x) equals CANCELED for any x.
        if (!(other instanceof CanceledStatus)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -175514096;
    }

    @Override
    public String toString() {
        return "Canceled";
    }
}
