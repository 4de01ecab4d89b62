/*
 * Four tool kinds with a single WEB constant and no extra members.
 */
package app.model;

public enum ToolKind2 {
    SHELL,
    WRITE_FILE,
    EDIT_FILE,
    WEB
}
