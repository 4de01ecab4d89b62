/*
 * Four preview kinds whose ordinals follow declaration order, from FILE_NAME at 0 to NONE at 3.
 */
package app.chat;

public enum PreviewKind {
    FILE_NAME,
    COMMAND_PREVIEW,
    ROW_META,
    NONE
}
