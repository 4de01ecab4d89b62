/*
 * Checked account error with one shared instance; equals compares by type only, so every
 * ActivePaidPlanError equals every other, whatever its message.
 */
package app.account;

public final class ActivePaidPlanError extends AccountException {
    /**
     * The one instance this class creates; its hash is fixed and toString gives a short name
     * instead of the message.
     */
    public static final ActivePaidPlanError instance = new ActivePaidPlanError("The account has an active paid plan.");

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivePaidPlanError)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 357971228;
    }

    @Override
    public final String toString() {
        return "ActivePaidPlan";
    }

    public ActivePaidPlanError(String message) {
        super(message);
    }
}
