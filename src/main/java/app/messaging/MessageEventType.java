package app.messaging;

/**
 * Each constant carries a fixed integer code returned by a(), so the codes must stay stable.
 */
public enum MessageEventType implements X7.c_2 {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessageEventType(int value) {
        this.value = value;
    }

    @Override
    public final int a() {
        return this.value;
    }
}
