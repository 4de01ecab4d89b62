/*
 * The kinds of list item marker: bullet, ordered or task.
 */
package app.chat;

public enum ListMarkerKind {
    BULLET,
    ORDERED,
    TASK;

    private ListMarkerKind() {
    }
}
