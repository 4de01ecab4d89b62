package app.messaging;

/**
 * Each platform maps to a fixed integer code returned by a(), so the codes must not be reused.
 */
public enum PlatformType implements X7.c_2 {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    PlatformType(int value) {
        this.value = value;
    }

    @Override
    public final int a() {
        return this.value;
    }
}
