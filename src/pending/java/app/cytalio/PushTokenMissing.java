package app.cytalio;

/**
 * Maps QbotErrorType ordinals to switch case numbers 1 to 6. Unlisted ordinals stay at 0.
 */
public abstract class PushTokenMissing {
    public static final int[] $SwitchMap$app$qbot$QbotErrorType;

    static {
        int[] ordinals = new int[QbotErrorType.values().length];
        // Each try/catch tolerates an enum constant that does not exist at runtime, leaving that
        // slot at 0.
        try {
            ordinals[QbotErrorType.UNAVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[QbotErrorType.FORBIDDEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[QbotErrorType.CONFLICT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[QbotErrorType.TIMEOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[QbotErrorType.RETRY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[QbotErrorType.LIFECYCLE_UNCONFIRMED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$qbot$QbotErrorType = ordinals;
    }
}
