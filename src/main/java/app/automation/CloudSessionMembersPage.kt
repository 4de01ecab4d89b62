/*
 * A page of sessions, its next offset if any, and labels.
 */
package app.automation

import app.model.ConversationThread

internal data class CloudSessionMembersPage(
    val sessions: List<ConversationThread>,
    val nextOffset: Int?,
    val labels: Map<String, String>,
)
