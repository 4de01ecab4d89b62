package app.session2

/**
 * One completion observation waiting for evaluation: the candidate (null for an activation, which
 * only seeds the journal), the account and realm it belongs to, where it was observed, and the
 * owner it is reported for.
 */
data class CompletionRequest(
    val candidate: CompletionRecord?,
    val owner: String,
    val realm: String,
    val source: String,
    val callback: AnalyticsSink,
) {
    // ObservationTaskCoroutine's names: the account and realm the access check takes, and the evidence gate.
    val primaryKey: String get() = owner
    val secondaryKey: String get() = realm
    val probe: AnalyticsSink get() = callback
}
