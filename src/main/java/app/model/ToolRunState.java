/*
 * Six run states, RUNNING first and CANCELLED last, with no extra members.
 */
package app.model;

public enum ToolRunState {
    RUNNING,
    AWAITING_APPROVAL,
    NEEDS_INPUT,
    FAILED,
    COMPLETED,
    CANCELLED
}
