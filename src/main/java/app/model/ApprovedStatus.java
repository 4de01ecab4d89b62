/*
 * Pairing status whose instances are interchangeable: any two ApprovedStatus objects are equal,
 * share one fixed hash code and print as Approved.
 */
package app.model;

import app.pairing.PairingStatus;

public final class ApprovedStatus extends PairingStatus {
    public static final ApprovedStatus APPROVED = new ApprovedStatus("approved");

    public ApprovedStatus(Object value) {
        super(value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The wrapped value is never compared, so new ApprovedStatus(x) equals APPROVED for any x.
        if (!(other instanceof ApprovedStatus)) return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        return 1132904494;
    }

    @Override
    public String toString() {
        return "Approved";
    }
}
