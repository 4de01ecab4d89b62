/*
 * Seven session event kinds in declaration order, with no attached values.
 */
package app.voice4;

public enum SessionEventType {
    SESSION_CREATED,
    SESSION_COMPLETED,
    NEEDS_INPUT,
    PLAN_REVIEW,
    APPROVAL,
    PENDING_INTERACTION,
    GENERIC
}
