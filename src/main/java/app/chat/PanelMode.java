/*
 * Four panel display modes, Hidden among them.
 */
package app.chat;

public enum PanelMode {
    Hidden,
    Desktop,
    Editor,
    Cli
}
