/*
 * Four permission modes, with ordinals 0 to 3 in declaration order.
 */
package app.chat;

public enum PermissionMode {
    ASK,
    AUTO,
    FULL,
    OTHER;
}
