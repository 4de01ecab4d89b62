/*
 * Sign-in check outcomes: allow, not signed in, or user mismatch.
 */
package app.notification;

public enum SignInState {
    ALLOW,
    NOT_SIGNED_IN,
    USER_MISMATCH;

}
