/*
 * Levels a selection can be at: repository or branch.
 */
package app.chat;

public enum SelectionLevel {
    REPOSITORY,
    BRANCH
}
