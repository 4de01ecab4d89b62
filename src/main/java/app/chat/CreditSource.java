/*
 * Enum with a single constant, CreditGrant, and no fields.
 */
package app.chat;

public enum CreditSource {
    CreditGrant;

    CreditSource() {
    }
}
