/*
 * The causes an action can fail with, one constant per cause.
 */
package app.auth3;

public enum ActionFailure {
    ACTION_EXPIRED,
    ACTION_CONFLICT,
    ACTION_UNAUTHORIZED,
    ACTION_NETWORK_FAILED
}
