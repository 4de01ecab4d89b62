/*
 * Builds a table once, at class load, from ErrorKind ordinals to small case numbers so that a
 * switch can branch on the number.
 */
package app.cytalio;

/**
 * Maps ErrorKind ordinals to switch case numbers 1 to 6. Unlisted ordinals stay at 0.
 */
public abstract class PushTokenMissing {
    public static final int[] $SwitchMap$app$qbot$QbotErrorType;

    static {
        // Sized by the enum's constant count at run time, so every ordinal indexes in range.
        int[] ordinals = new int[ErrorKind.values().length];
        // Each entry sits in its own try. A constant absent from the enum at run time throws
        // NoSuchFieldError for that entry only, and the rest still fill in.
        try {
            ordinals[ErrorKind.UNAVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ErrorKind.FORBIDDEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ErrorKind.CONFLICT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ErrorKind.TIMEOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ErrorKind.RETRY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[ErrorKind.LIFECYCLE_UNCONFIRMED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$qbot$QbotErrorType = ordinals;
    }
}
