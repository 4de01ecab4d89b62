package app.messaging;

/**
 * Each constant carries a fixed integer code returned by getNumber(), so the codes must stay stable.
 */
public enum MessageEventType implements com.google.firebase.encoders.proto.ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessageEventType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
