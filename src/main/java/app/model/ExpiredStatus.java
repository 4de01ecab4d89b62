/*
 * Pairing status whose instances are interchangeable: any two ExpiredStatus objects are equal,
 * share one fixed hash code and print as Expired.
 */
package app.model;

import app.pairing.PairingStatus;

public final class ExpiredStatus extends PairingStatus {
    public static final ExpiredStatus EXPIRED = new ExpiredStatus("expired");

    public ExpiredStatus(Object value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The wrapped value is never compared, so new ExpiredStatus(x) equals EXPIRED for any x.
        if (!(other instanceof ExpiredStatus)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1588018482;
    }

    @Override
    public String toString() {
        return "Expired";
    }
}
