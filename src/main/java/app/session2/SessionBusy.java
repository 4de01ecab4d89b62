/*
 * Shared exception telling the user that the session is busy and that they should wait for the
 * current task before sending another command.
 */
package app.session2;

public final class SessionBusy extends MessageException {
    public static final SessionBusy INSTANCE = new SessionBusy("This session is currently busy. Wait for the current task to finish before sending another command.");

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SessionBusy)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed value, consistent with equals treating every SessionBusy as equal.
        return -1687706826;
    }

    @Override
    public final String toString() {
        return "SessionBusy";
    }

    public SessionBusy(final String message) {
        super(message);
    }
}
