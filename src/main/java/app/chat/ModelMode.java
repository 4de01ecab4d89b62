/*
 * Lists two model modes; ordinals follow declaration order, with FREE_MODEL first.
 */
package app.chat;

public enum ModelMode {
    FREE_MODEL,
    CLOUD_SANDBOX
}
