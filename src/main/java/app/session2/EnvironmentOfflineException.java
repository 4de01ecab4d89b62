/*
 * Singleton error whose message asks to reconnect or choose another environment. All instances are
 * equal and share a constant hash code, and toString returns a short tag instead of the message.
 */
package app.session2;

public final class EnvironmentOfflineException extends MessageException {
    public static final EnvironmentOfflineException INSTANCE = new EnvironmentOfflineException("The selected environment is offline. Reconnect it or choose another environment.");

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EnvironmentOfflineException)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1555692777;
    }

    @Override
    public String toString() {
        return "EnvironmentOffline";
    }

    public EnvironmentOfflineException(String message) {
        super(message);
    }
}
