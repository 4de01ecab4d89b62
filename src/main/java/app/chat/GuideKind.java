/*
 * Four guide variants: empty, tasks, CLI guide and IDE guide.
 */
package app.chat;

public enum GuideKind {
    EMPTY,
    TASKS,
    CLI_GUIDE,
    IDE_GUIDE
}
