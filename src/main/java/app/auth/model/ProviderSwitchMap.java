/*
 * Builds, once at class initialization, an int table indexed by AuthProvider ordinal holding case
 * numbers 1 to 8, so a switch can branch on that number. The numbering follows the order of the
 * assignments below, not declaration order: EMAIL is 7 although declared third.
 */
package app.auth.model;

/**
 * Ordinal lookup table for switches over {@link AuthProvider}.
 */
public abstract class ProviderSwitchMap {
    public static final int[] $SwitchMap$app$auth$model$AuthProvider;

    static {
        // Sized by values().length, so any provider given no assignment keeps slot value 0.
        int[] ordinals = new int[AuthProvider.values().length];
        // Each assignment is guarded, so a constant absent at run time leaves its slot 0 instead
        // of failing class initialization.
        try {
            ordinals[AuthProvider.GOOGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.GITHUB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.SMS_PHONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.SIM_PHONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.ACCOUNT_PASSWORD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.ALIYUN_RAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.EMAIL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AuthProvider.ENTERPRISE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth$model$AuthProvider = ordinals;
    }
}
