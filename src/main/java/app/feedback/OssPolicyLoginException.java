/*
 * Signals that an OSS policy needs a signed-in user, with a shared OSS_POLICY_REQUIRES_LOGIN
 * instance. Any two instances compare equal, share one hash and print as OSSPolicyRequiresLogin.
 */
package app.feedback;

public final class OssPolicyLoginException extends FeedbackApiException {

    public static final OssPolicyLoginException OSS_POLICY_REQUIRES_LOGIN = new OssPolicyLoginException("OSS policy requires a signed-in user");

    public OssPolicyLoginException(String message) {
        super(message);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OssPolicyLoginException)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -980074714;
    }

    @Override
    public String toString() {
        return "OSSPolicyRequiresLogin";
    }
}
