package app.model;

/**
 * Represents a connection state.
 */
public enum ConnectionState {
    /** Connected. */
    CONNECTED,

    /** Disconnected. */
    DISCONNECTED,

    /** The connection state is unknown. */
    UNKNOWN;

    /**
     * Shared companion instance, created once when the enum class initialises.
     */
    public static final ConnectionStateCompanion Companion = new ConnectionStateCompanion();

    public boolean isConnected() {
        // UNKNOWN counts as not connected, the same as DISCONNECTED.
        return this == CONNECTED;
    }
}
