/*
 * Immutable value pairing a blocked flag with a ResumeReason, with equality, hashing and a text
 * form over both fields.
 */
package app.chat;

public final class AskUserInputGuardDecision {
    public final boolean isBlocked;
    public final ResumeReason reason;

    public AskUserInputGuardDecision(boolean isBlocked, ResumeReason reason) {
        this.isBlocked = isBlocked;
        this.reason = reason;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AskUserInputGuardDecision)) {
                return false;
            }

            AskUserInputGuardDecision candidate = (AskUserInputGuardDecision) other;
            if (this.isBlocked != candidate.isBlocked) {
                return false;
            }

            // reason is compared by reference. Two decisions are equal only when they hold the
            // same reason object, or both hold null.
            if (this.reason != candidate.reason) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. For example, isBlocked true
        // with reason null gives 1231 * 31 = 38161.
        int result = Boolean.hashCode(this.isBlocked) * 31;
        result += this.reason == null ? 0 : this.reason.hashCode();
        return result;
    }

    /**
     * For example, produces "AskUserInputGuardDecision(isBlocked=true, reason=null)".
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder("AskUserInputGuardDecision(isBlocked=");
        builder.append(this.isBlocked);
        builder.append(", reason=");
        builder.append(this.reason);
        builder.append(")");
        return builder.toString();
    }
}
