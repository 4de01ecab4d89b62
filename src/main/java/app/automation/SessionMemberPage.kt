package app.automation

import app.model.ConversationThread

/**
 * One page of a cloud automation's member sessions: the visible items, the next offset (null on the
 * last page) and each row's run-status label (a string resource id by session id).
 */
data class SessionMemberPage(
    val items: List<ConversationThread>,
    val nextOffset: Int?,
    val runLabels: Map<String, Int>,
)
