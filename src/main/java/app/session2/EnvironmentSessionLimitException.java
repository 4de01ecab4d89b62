/*
 * Singleton error whose message reports a reached environment session limit. Any two instances are
 * equal, the hash code is a fixed constant consistent with that, and toString returns a short tag,
 * not the message.
 */
package app.session2;

public final class EnvironmentSessionLimitException extends MessageException {
    public static final EnvironmentSessionLimitException INSTANCE = new EnvironmentSessionLimitException("The environment session limit has been reached. Delete old sessions and try again.");
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EnvironmentSessionLimitException)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -57260845;
    }

    @Override
    public String toString() {
        return "EnvironmentSessionLimitReached";
    }
    public EnvironmentSessionLimitException(String message) {
        super(message);
    }
}
