package app.messaging;

/**
 * Each platform maps to a fixed integer code returned by getNumber(), so the codes must not be reused.
 */
public enum PlatformType implements com.google.firebase.encoders.proto.ProtoEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    PlatformType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
