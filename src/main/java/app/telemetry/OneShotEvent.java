/*
 * Mutable record of one tracked event: its start time, a token, and whether it has been reported.
 * reset returns all three fields to their initial values so the object can be reused.
 */
package app.telemetry;

public final class OneShotEvent {
    public long startMs = 0;
    public long token = 0;
    public boolean reported = false;

    public final void reset() {
        this.startMs = 0L;
        this.token = 0L;
        this.reported = false;
    }

    /**
     * equals and hashCode read all three mutable fields, so the hash changes whenever the object
     * is updated; keep an instance out of hashed collections while mutating it.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OneShotEvent) && this.startMs == ((OneShotEvent) obj).startMs && this.token == ((OneShotEvent) obj).token && this.reported == ((OneShotEvent) obj).reported;
    }

    public final int hashCode() {
        // Equals 31*(31*hash(startMs) + hash(token)) + hash(reported).
        return Boolean.hashCode(this.reported) + (Long.hashCode(this.startMs) * 31 + Long.hashCode(this.token)) * 31;
    }

    public final String toString() {
        long startMs = this.startMs;
        long token = this.token;
        boolean reported = this.reported;
        StringBuilder sb = new StringBuilder("OneShotEvent(startMs=");
        sb.append(startMs);
        sb.append(", token=");
        sb.append(token);
        sb.append(", reported=");
        sb.append(reported);
        sb.append(")");
        return sb.toString();
    }
}
