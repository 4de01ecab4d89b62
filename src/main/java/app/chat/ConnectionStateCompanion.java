/*
 * Holder class with no members, exposed as ConnectionState.Companion.
 */
package app.chat;

public final class ConnectionStateCompanion {
}
