package app.audit

/**
 * Tracks the audit context of what the user is visiting (session, prompts, model, repository,
 * opened artifact); AuditEventReporter fills events that carry no qbot context from its latest
 * snapshot. The dependency graph builds it with no arguments, so it starts from an empty snapshot.
 */
class VisitTracker {
    /** Holds the latest audit context snapshot (the audit SearchState, which ChatRequestBuilder fills). */
    val snapshotProvider = SearchState()
}
