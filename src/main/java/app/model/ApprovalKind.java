package app.model;

/**
 * The classification of an approval request.
 */
public enum ApprovalKind {
    /**
     * A general approval.
     */
    GENERIC,

    /**
     * An execution approval.
     */
    EXECUTION,

    /**
     * A plan-review approval.
     */
    PLAN_REVIEW
}
