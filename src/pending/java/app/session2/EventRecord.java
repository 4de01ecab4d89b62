package app.session2;

/**
 * Immutable event holding its sequence number, name and payload.
 */
public final class EventRecord {
    public final long sequence;
    public final String name;
    public final PendingChange payload;

    public EventRecord(long sequence, String name, PendingChange payload) {
        this.sequence = sequence;
        this.name = name;
        this.payload = payload;
    }
}
