/*
 * Memberless final class; ConnectionState2.Companion holds one instance of it.
 */
package app.model;

public final class SessionStateCompanion {
}
