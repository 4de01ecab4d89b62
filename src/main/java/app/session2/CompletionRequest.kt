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
)
