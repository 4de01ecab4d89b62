package app.model;

/**
 * Badge kinds.
 */
public enum PlanBadge {
    /** Free for a limited time. */
    LIMITED_TIME_FREE,
    /** Free. */
    FREE,
    /** New. */
    NEW
}
