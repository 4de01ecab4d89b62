/*
 * Five status constants, SENDING to FAILED, with ordinals 0 to 4 in this order.
 */
package app.automation;

public enum SendStatus {
    SENDING,
    WAITING,
    UNKNOWN,
    SUCCEEDED,
    FAILED;

    SendStatus() {
    }
}
