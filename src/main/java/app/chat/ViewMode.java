/*
 * Four view modes for presenting the offline-content sheet, Hidden among them.
 */
package app.chat;

public enum ViewMode {
    Hidden,
    Desktop,
    Editor,
    Cli
}
