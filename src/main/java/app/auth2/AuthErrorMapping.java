/*
 * Lookup from LoginInputError ordinal to case number: EMAIL_REQUIRED gives 1, EMAIL_INVALID gives
 * 2, and PASSWORD_REQUIRED, or any constant missing at runtime, stays 0.
 */
package app.auth2;

public abstract class AuthErrorMapping {
    public static final int[] $SwitchMap$app$auth2$LoginInputError;

    static {
        int[] errors = new int[LoginInputError.values().length];
        try {
            errors[LoginInputError.EMAIL_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errors[LoginInputError.EMAIL_INVALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$auth2$LoginInputError = errors;
    }
}
