package app.messaging;

/**
 * Each kind maps to a fixed integer code returned by getNumber(), so the codes must not be renumbered.
 */
public enum MessageKind implements com.google.firebase.encoders.proto.ProtoEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageKind(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
