/*
 * Immutable snapshot of storage usage: byte counts for data, cache, database, logs and
 * attachments, plus the time the measurement took and whether it completed. equals and hashCode
 * cover all seven fields, so two snapshots match only when every value matches.
 */
package app.telemetry;

public final class TechnicalStorageSnapshot {
    public final long attachmentBytes;
    public final boolean complete;
    public final long cacheBytes;
    public final long dataBytes;
    public final long dbBytes;
    public final long durationMs;
    public final long logBytes;

    /**
     * complete comes first in the parameters, followed by the data, cache, db, log and attachment
     * byte counts and then the duration, which differs from the field declaration order.
     */
    public TechnicalStorageSnapshot(boolean complete, long dataBytes, long cacheBytes, long dbBytes, long logBytes, long attachmentBytes, long durationMs) {
        this.complete = complete;
        this.dataBytes = dataBytes;
        this.cacheBytes = cacheBytes;
        this.dbBytes = dbBytes;
        this.logBytes = logBytes;
        this.attachmentBytes = attachmentBytes;
        this.durationMs = durationMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TechnicalStorageSnapshot)) {
            return false;
        }
        TechnicalStorageSnapshot technicalStorageSnapshot = (TechnicalStorageSnapshot) obj;
        if (this.complete != technicalStorageSnapshot.complete || this.dataBytes != technicalStorageSnapshot.dataBytes || this.cacheBytes != technicalStorageSnapshot.cacheBytes || this.dbBytes != technicalStorageSnapshot.dbBytes || this.logBytes != technicalStorageSnapshot.logBytes || this.attachmentBytes != technicalStorageSnapshot.attachmentBytes || this.durationMs != technicalStorageSnapshot.durationMs) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in constructor order as h = h*31 + next, starting from the hash of
        // complete (1231 for true, 1237 for false); the int arithmetic may wrap around.
        return (((((((((((Boolean.hashCode(this.complete) * 31) + Long.hashCode(this.dataBytes)) * 31) + Long.hashCode(this.cacheBytes)) * 31) + Long.hashCode(this.dbBytes)) * 31) + Long.hashCode(this.logBytes)) * 31) + Long.hashCode(this.attachmentBytes)) * 31) + Long.hashCode(this.durationMs);
    }

    public String toString() {
        return "TechnicalStorageSnapshot(complete=" + this.complete + ", dataBytes=" + this.dataBytes + ", cacheBytes=" + this.cacheBytes + ", dbBytes=" + this.dbBytes + ", logBytes=" + this.logBytes + ", attachmentBytes=" + this.attachmentBytes + ", durationMs=" + this.durationMs + ")";
    }
}
