/*
 * Immutable holder of a sequence number, a name and a LiveEnvironmentCacheLease payload, compared
 * by identity.
 */
package app.session2;

public final class EventRecord {
    public final long sequence;
    public final String name;
    public final LiveEnvironmentCacheLease payload;

    public EventRecord(long sequence, String name, LiveEnvironmentCacheLease payload) {
        this.sequence = sequence;
        this.name = name;
        this.payload = payload;
    }
}
