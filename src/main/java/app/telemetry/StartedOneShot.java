/*
 * Immutable pair of a start time and a token, compared and hashed by both fields. Unlike
 * OneShotEvent, it has no reported flag and cannot change after it is built.
 */
package app.telemetry;

public final class StartedOneShot {
    public final long startMs;
    public final long token;

    public StartedOneShot(long startMs, long token) {
        this.startMs = startMs;
        this.token = token;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartedOneShot)) {
            return false;
        }
        StartedOneShot startedOneShot = (StartedOneShot) obj;
        if (this.startMs != startedOneShot.startMs || this.token != startedOneShot.token) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: startMs 1 and token 2 give 31*1 + 2 = 33.
        return (Long.hashCode(this.startMs) * 31) + Long.hashCode(this.token);
    }

    public String toString() {
        return "StartedOneShot(startMs=" + this.startMs + ", token=" + this.token + ")";
    }
}
