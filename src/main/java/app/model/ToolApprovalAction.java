/*
 * Four actions ordered OPEN_SESSION, OPEN_ALL_TASKS, REJECT, ALLOW, with no extra members.
 */
package app.model;

public enum ToolApprovalAction {
    OPEN_SESSION,
    OPEN_ALL_TASKS,
    REJECT,
    ALLOW
}
