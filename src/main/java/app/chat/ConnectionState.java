/*
 * Three connection states, plus a shared companion instance for static-style helpers.
 */
package app.chat;

public enum ConnectionState {
    DISCONNECTED,
    SUSPENDED,
    REPOSITORIES;

    public static final ConnectionStateCompanion Companion = new ConnectionStateCompanion();
}
