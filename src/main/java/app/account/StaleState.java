/*
 * Singleton ReportSendResult; equals holds for any StaleState, hashCode is fixed and toString
 * gives Stale.
 */
package app.account;

public final class StaleState implements ReportSendResult {
    /**
     * The one instance this class creates.
     */
    public static final StaleState instance = new StaleState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaleState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1407198329;
    }

    @Override
    public final String toString() {
        return "Stale";
    }
}
