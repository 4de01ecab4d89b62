/*
 * Five deletion states, declared from Idle through Deleted; ordinals follow this order.
 */
package app.settings;

public enum DeleteAccountState {
    Idle,
    SendingCode,
    AwaitingCode,
    Deleting,
    Deleted
}
