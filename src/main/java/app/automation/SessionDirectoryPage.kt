package app.automation

/**
 * One page of an automation source's session directory (AutomationSessionRepository.listSessions):
 * the session ids, whether more pages follow, and the cursor of the next page and the snapshot
 * watermark, null when the reply left them blank.
 */
data class SessionDirectoryPage(
    val ids: List<String>,
    val hasMore: Boolean,
    val nextCursor: String?,
    val watermark: String?,
)
