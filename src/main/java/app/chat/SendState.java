/*
 * Six send states, with ordinals in declaration order from DISABLED through INTERRUPTING.
 */
package app.chat;

public enum SendState {
    DISABLED,
    IDLE,
    READY,
    SENDING,
    RUNNING,
    INTERRUPTING;

    SendState() {
    }
}
