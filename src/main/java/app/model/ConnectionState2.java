/*
 * Two-constant enum whose Companion holds one new SessionStateCompanion instance.
 */
package app.model;

public enum ConnectionState2 {
    ACTIVE,
    CLOSED
    ;

    public static final SessionStateCompanion Companion = new SessionStateCompanion();
}
