/*
 * Three deletion requests: send a code, delete with a code, or delete directly.
 */
package app.settings;

public enum DeleteAccountAction {
    SendCode,
    DeleteWithVerificationCode,
    DeleteDirectly
}
