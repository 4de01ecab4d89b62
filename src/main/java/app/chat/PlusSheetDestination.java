/*
 * Six destinations of the plus sheet, listed in declaration order.
 */
package app.chat;

public enum PlusSheetDestination {
    Actions,
    Files,
    Model,
    Mode,
    IdeMode,
    GitHubSource
}
