/*
 * Invite code validation states, from IDLE and CHECKING to the outcomes VALID, INVALID or ERROR.
 */
package app.benefits;

public enum InviteCodeState {
    IDLE,
    CHECKING,
    VALID,
    INVALID,
    ERROR
}
