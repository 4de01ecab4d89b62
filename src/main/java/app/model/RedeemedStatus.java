/*
 * Pairing status whose instances are interchangeable: any two RedeemedStatus objects are equal,
 * share one fixed hash code and print as Redeemed.
 */
package app.model;

import app.pairing.PairingStatus;

public final class RedeemedStatus extends PairingStatus {
    public static final RedeemedStatus REDEEMED = new RedeemedStatus("redeemed");

    public RedeemedStatus(Object value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The wrapped value is never compared, so new RedeemedStatus(x) equals REDEEMED for any x.
        if (!(other instanceof RedeemedStatus)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -832558926;
    }

    @Override
    public String toString() {
        return "Redeemed";
    }
}
