package app.audit

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Tracks the audit context of what the user is visiting (session, prompts, model, repository,
 * opened artifact); AuditEventReporter fills events that carry no qbot context from its latest
 * snapshot. The dependency graph builds it with no arguments, so it starts from an empty snapshot.
 */
class VisitTracker {
    val snapshotProvider = SnapshotProvider()

    /** Holds the latest audit context snapshot. */
    class SnapshotProvider {
        val snapshot = MutableStateFlow(AuditContextSnapshot())
    }
}
