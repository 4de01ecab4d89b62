/*
 * Three constants, EDIT, SEND and CANCEL, with no attached values.
 */
package app.voice4;

public enum PendingAction {
    EDIT,
    SEND,
    CANCEL
}
