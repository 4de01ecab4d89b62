/*
 * Checked account error with one shared instance; equals compares by type only, so every
 * VerificationCodeError equals every other.
 */
package app.account;

public final class VerificationCodeError extends AccountException {
    /**
     * The one instance this class creates; its hash is fixed and toString gives a short name, not
     * the message.
     */
    public static final VerificationCodeError instance = new VerificationCodeError("The verification code is incorrect.");

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerificationCodeError)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 618889190;
    }

    @Override
    public final String toString() {
        return "VerificationCodeFailed";
    }

    public VerificationCodeError(String message) {
        super(message);
    }
}
