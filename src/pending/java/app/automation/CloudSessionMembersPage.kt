package app.automation

/**
 * One page of sessions; a null nextOffset means no further page.
 */
internal data class CloudSessionMembersPage(
    val sessions: List<CloudSession>,
    val nextOffset: Int?,
    val labels: Map<Long, String>,
)
